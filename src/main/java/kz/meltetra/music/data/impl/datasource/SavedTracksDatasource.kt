/*
 * Declares local storage of SavedTrack rows: paged reads, lookups by id, saving and deleting,
 * favorite flags, and a count. The Observable methods return streams, while Single, Maybe and
 * Completable each give one result.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.local.db.entity.SavedTrack
import kz.meltetra.music.domain.entity.ContentPage

interface SavedTracksDatasource {

    /**
     * descending defaults to false when omitted.
     */
    fun getTracks(page: Int, pageSize: Int, descending: Boolean = false): Single<ContentPage<SavedTrack>>

    fun observeTracksByIds(ids: List<String>): Observable<List<SavedTrack>>

    fun saveTrack(track: SavedTrack): Completable

    /**
     * Returns a Maybe, so it can complete empty for an unknown trackId; getByIds returns a list
     * instead.
     */
    fun getById(trackId: String): Maybe<SavedTrack>

    fun getByIds(ids: List<String>): Single<List<SavedTrack>>

    fun deleteTrack(trackId: String): Completable

    fun updateFavoriteById(trackId: String, added: Boolean): Completable

    /**
     * Takes the full id list and the ids that are in favorites as two separate lists.
     */
    fun updateFavorites(allIds: List<String>, inFavoritesIds: List<String>): Completable

    fun clearFavorites(): Completable

    /**
     * Returns the count as a stream of Int values rather than a single snapshot.
     */
    fun observeCount(): Observable<Int>
}
