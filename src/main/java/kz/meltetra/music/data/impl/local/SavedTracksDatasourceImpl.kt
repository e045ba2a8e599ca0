/*
 * Rx adapter over SavedTrackDao for saved tracks. Most calls pass straight through, while the
 * favorite and paging calls add small conversions. Paging builds a ContentPage from a total row
 * count plus one limit/offset query, chosen by sort direction.
 */
package kz.meltetra.music.data.impl.local

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.SavedTracksDatasource
import kz.meltetra.music.data.impl.local.db.dao.SavedTrackDao
import kz.meltetra.music.data.impl.local.db.entity.SavedTrack
import kz.meltetra.music.domain.entity.ContentPage

class SavedTracksDatasourceImpl(
    private val savedTrackDao: SavedTrackDao,
) : SavedTracksDatasource {

    override fun saveTrack(track: SavedTrack): Completable {
        return savedTrackDao.save(track)
    }

    override fun deleteTrack(trackId: String): Completable {
        return savedTrackDao.deleteById(trackId)
    }

    override fun getById(trackId: String): Maybe<SavedTrack> {
        return savedTrackDao.getById(trackId)
    }

    override fun updateFavoriteById(trackId: String, added: Boolean): Completable {
        // The DAO takes the favorite flag as an integer: 1 when added, 0 otherwise.
        return savedTrackDao.updateFavoriteById(trackId, if (added) 1 else 0)
    }

    /**
     * Wrapped in fromRunnable, so the DAO call runs only when subscribed. What the DAO does with
     * the two id lists is decided inside the DAO.
     */
    override fun updateFavorites(allIds: List<String>, inFavoritesIds: List<String>): Completable = Completable.fromRunnable {
        savedTrackDao.updateFavorites(allIds, inFavoritesIds)
    }

    override fun clearFavorites(): Completable = savedTrackDao.clearFavorites()

    override fun getByIds(ids: List<String>): Single<List<SavedTrack>> {
        return savedTrackDao.getByIds(ids)
    }

    override fun observeTracksByIds(ids: List<String>): Observable<List<SavedTrack>> {
        return savedTrackDao.observeByIds(ids)
    }

    /**
     * page is zero-based, so page 2 with pageSize 20 gives offset 40, meaning rows 41 to 60. The
     * count and the items come from two separate queries, and the ContentPage carries both.
     */
    override fun getTracks(page: Int, pageSize: Int, descending: Boolean): Single<ContentPage<SavedTrack>> {
        return Single.fromCallable {
            val count = savedTrackDao.getCount()
            val items = if (descending) {
                savedTrackDao.getWithLimitAndOffsetDescending(pageSize, page * pageSize)
            } else {
                savedTrackDao.getWithLimitAndOffset(pageSize, page * pageSize)
            }
            ContentPage(
                content = items,
                page = page,
                pageSize = pageSize,
                totalElements = count,
            )
        }
    }

    override fun observeCount(): Observable<Int> = savedTrackDao.observeCount()
}
