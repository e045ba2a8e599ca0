/*
 * Declares paged reading, lookup by track id and listen time, update and batch deletion of
 * StatisticItem records, each exposed as an RxJava result type.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.local.db.entity.StatisticItem

interface StatisticItemDatasource {

    fun getItemPage(page: Int = 0, pageSize: Int = 10): Single<List<StatisticItem>>

    fun deleteItems(items: List<StatisticItem>): Completable

    /**
     * Returns Maybe, which lets an implementation complete without a value when no item matches.
     */
    fun getItem(trackId: String, dateListen: Long): Maybe<StatisticItem>

    fun updateItem(item: StatisticItem): Completable
}
