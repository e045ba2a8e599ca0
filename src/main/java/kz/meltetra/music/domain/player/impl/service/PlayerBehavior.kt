/*
 * Contract a player mode fulfils: it reacts to play, pause, jump, next and previous commands,
 * exposes the tracks worth caching, and releases its resources in onDestroy.
 */
package kz.meltetra.music.domain.player.impl.service

import kz.meltetra.music.domain.entity.Track

interface PlayerBehavior {
    fun onPlayCommand(restartTrack: Boolean, fromRemoteControls: Boolean, showMessageIfPreview: Boolean)
    fun onPauseCommand(restartTrack: Boolean, fromRemoteControls: Boolean, showMessageIfPreview: Boolean)
    fun onTurnToTrackCommand(track: Track)
    fun onNextCommand()
    fun onPrevCommand()
    val tracksToCache: List<Track>
    fun onDestroy()
}
