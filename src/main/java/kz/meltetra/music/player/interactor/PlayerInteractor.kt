/*
 * Declares asynchronous track data calls: a Single fetching a TrackInfo by id from a possibly null
 * earlier info, and a Completable saving a listen.
 */
package kz.meltetra.music.player.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo

interface PlayerInteractor {

    fun getTrackInfo(id: String, oldInfo: TrackInfo?): Single<TrackInfo>

    fun saveListen(track: Track, trackStart: Long, timeInSeconds: Int): Completable
}
