/*
 * Declares a favorite-change channel for tracks: notify takes a track id and an added flag, and
 * observe streams TrackChangedInfo items.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import kz.meltetra.music.domain.entity.TrackChangedInfo

interface TrackMenuInteractor {
    fun notifyTrackFavoriteChanged(trackId: String, added: Boolean): Completable
    fun observeTrackFavoriteChanged(): Observable<TrackChangedInfo>
}
