/*
 * Declares favorites operations as Completables: adding or removing one track, adding tracks in
 * bulk from an album or selection, and a Boolean stream from observeDeleted.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import kz.meltetra.music.domain.entity.Track

interface FavoriteInteractor {
    fun addToFavorites(trackId: String): Completable
    fun removeFromFavorites(trackId: String): Completable
    fun observeDeleted(): Observable<Boolean>
    fun addAlbumTracksToFavorites(albumId: String, tracks: List<Track>): Completable
    fun addSelectionTracksToFavorites(selectionId: String, tracks: List<Track>): Completable
}
