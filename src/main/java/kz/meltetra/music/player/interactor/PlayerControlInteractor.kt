/*
 * Declares player controls: start and pause with an optional mode, stop, next, previous, jumping
 * to a track, and seeking.
 */
package kz.meltetra.music.player.interactor

import kz.meltetra.music.domain.entity.Track

interface PlayerControlInteractor {

    fun start(mode: Int? = null)

    fun pause(mode: Int? = null)

    fun stop()

    fun next()

    fun prev()

    fun turnToTrack(track: Track)

    fun seekTo(to: Long)
}
