/*
 * Captures the play-command flags so that, once a track is known, it is played on the player with
 * the restart, remote-control and preview-message flags fixed at construction.
 */
package kz.meltetra.music.domain.player.impl.service

import kz.meltetra.music.domain.entity.Track

class PlayerStreamBehaviorOnPlayCommandClosure(private val player: Player, private val restartTrack: Boolean, private val fromRemoteControls: Boolean, private val showMessageIfPreview: Boolean) : (Track) -> Unit {
    override fun invoke(track: Track) {
        player.playItem(track, restartTrack, fromRemoteControls, showMessageIfPreview)
    }
}
