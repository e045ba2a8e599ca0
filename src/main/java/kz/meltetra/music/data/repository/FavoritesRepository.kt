/*
 * Contract for the favorites list: adding and removing single tracks or lists of ids, adding whole
 * collections or albums, and a paged update whose Boolean tells whether another page follows.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Track

interface FavoritesRepository {
    /**
     * SyncFavoritesForSavedWorker keeps calling this with increasing page numbers while it emits
     * true.
     */
    fun updateFavoritesForSaved(page: Int, pageSize: Int): Single<Boolean>
    fun addCollectionTracksToFavorites(collectionId: String, allCollectionTracks: List<Track>?): Completable
    fun addAlbumTracksToFavorites(albumId: String, allAlbumTracks: List<Track>?): Completable
    fun addToFavorites(trackId: String): Completable
    fun removeFromFavorites(trackId: String): Completable
    fun removeFromFavorites(ids: List<String>): Completable
}
