/*
 * Declares setting the current Flow and fetching tracks as a Single, with an optional lastTrackId
 * that defaults to null.
 */
package kz.meltetra.music.player.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.Track

interface PlayerStreamInteractor {

    fun setStream(stream: Flow)

    fun getTracks(lastTrackId: String? = null): Single<List<Track>>
}
