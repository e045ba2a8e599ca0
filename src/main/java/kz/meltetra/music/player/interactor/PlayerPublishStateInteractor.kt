/*
 * Declares the write side of player state, with one publish method for each value: track, info,
 * play state, position with duration, next and previous flags, error, message and mode. Each
 * method returns Unit.
 */
package kz.meltetra.music.player.interactor

import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo
import kz.meltetra.music.player.entity.PlayState

interface PlayerPublishStateInteractor {

    fun publishCurrentTrack(track: Track?)

    fun publishCurrentTrackInfo(info: TrackInfo?)

    fun publishPlayState(playState: PlayState)

    fun publishPosition(position: Long, duration: Long)

    fun publishNextEnabled(enabled: Boolean)

    fun publishPrevEnabled(enabled: Boolean)

    fun publishError(error: Int)

    fun publishMessage(message: Int)

    fun publishMode(mode: Int)

    companion object {
        // Int codes for publishMode, with three distinct values from 0 to 2.
        const val MODE_NONE = 0
        const val MODE_QUEUE = 1
        const val MODE_STREAM = 2
    }
}
