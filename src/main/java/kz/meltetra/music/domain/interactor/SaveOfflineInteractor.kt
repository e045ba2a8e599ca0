/*
 * Declares saving and deleting one track offline as Completables, plus an Observable of track
 * lists derived from a given list.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import kz.meltetra.music.domain.entity.Track

interface SaveOfflineInteractor {
    fun performSaveOffline(track: Track): Completable
    fun performDeleteOffline(track: Track): Completable
    fun observeTracksOfflineStatus(tracks: List<Track>): Observable<List<Track>>
}
