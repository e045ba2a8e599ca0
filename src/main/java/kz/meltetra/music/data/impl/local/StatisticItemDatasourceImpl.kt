/*
 * Gives the StatisticItemDatasource interface its statistic items by handing each call straight to
 * the DAO and returning the DAO's RxJava Maybe, Single or Completable as is; paging is the only
 * call that works anything out first.
 */
package kz.meltetra.music.data.impl.local

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.StatisticItemDatasource
import kz.meltetra.music.data.impl.local.db.dao.StatisticItemDao
import kz.meltetra.music.data.impl.local.db.entity.StatisticItem

class StatisticItemDatasourceImpl(
    private val dao: StatisticItemDao,
) : StatisticItemDatasource {

    override fun getItem(trackId: String, dateListen: Long): Maybe<StatisticItem> {
        return dao.getByIdAndDate(trackId, dateListen)
    }

    override fun updateItem(item: StatisticItem): Completable {
        return dao.save(item)
    }

    override fun getItemPage(page: Int, pageSize: Int): Single<List<StatisticItem>> {
        // The second argument, page * pageSize, is how many rows the earlier pages hold when pages
        // count from zero: page 2 with pageSize 20 gives 40.
        return dao.getListWithOffsetAndLimit(pageSize, page * pageSize)
    }

    override fun deleteItems(items: List<StatisticItem>): Completable {
        return dao.delete(items)
    }
}
