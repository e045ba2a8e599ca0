/*
 * Manages per-track offline download records through SavedTrackInfoDao. saveOffline inserts a
 * fresh SavedTrackInfo unless a record already exists outside the error state, and most other
 * calls pass straight through. observeItem turns DAO change signals into fresh snapshots of one
 * record, wrapped in ItemHolder so that a missing row can still be emitted.
 */
package kz.meltetra.music.data.impl.local

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.SavedTracksInfoDatasource
import kz.meltetra.music.data.impl.local.db.dao.SavedTrackInfoDao
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.domain.entity.ItemHolder

class SavedTracksInfoDatasourceImpl(
    private val savedTracksInfoDao: SavedTrackInfoDao,
) : SavedTracksInfoDatasource {

    override fun saveOffline(trackId: String): Completable {
        return savedTracksInfoDao.getById(trackId)
            .flatMap {
                // A record in the error state is overwritten with a new SavedTrackInfo for the
                // same id. It is then passed on, so the Maybe stays non-empty and no second save
                // follows.
                if (it.isError()) {
                    savedTracksInfoDao.save(SavedTrackInfo(trackId)).andThen(Maybe.just(it))
                } else {
                    Maybe.just(it)
                }
            }
            .isEmpty
            .flatMapCompletable {
                // true means no record existed, so a new one is saved; otherwise nothing is
                // written.
                if (it) {
                    savedTracksInfoDao.save(SavedTrackInfo(trackId))
                } else {
                    Completable.complete()
                }
            }
    }

    override fun deleteOffline(trackId: String): Completable {
        return savedTracksInfoDao.deleteById(trackId)
    }

    override fun updateInfo(info: SavedTrackInfo): Completable {
        return savedTracksInfoDao.save(info)
    }

    override fun getInfosByTrackIds(trackIds: List<String>): Single<List<SavedTrackInfo>> {
        return savedTracksInfoDao.getByIds(trackIds)
    }

    override fun observeInfosByTrackIds(trackIds: List<String>): Observable<List<SavedTrackInfo>> {
        return savedTracksInfoDao.observeByIds(trackIds)
    }

    override fun getNotLoadedItem(): Maybe<SavedTrackInfo> {
        return savedTracksInfoDao.getNotLoadedItem()
    }

    override fun observeItem(info: SavedTrackInfo): Observable<ItemHolder<SavedTrackInfo?>> {
        return savedTracksInfoDao.observeById(info.id)
            .map { ItemHolder(savedTracksInfoDao.getByIdSimple(info.id)) }
    }

    override fun getByTrackId(trackId: String): Maybe<SavedTrackInfo> {
        return savedTracksInfoDao.getById(trackId)
    }
}
