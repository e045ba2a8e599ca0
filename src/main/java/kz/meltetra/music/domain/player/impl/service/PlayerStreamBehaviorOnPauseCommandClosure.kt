/*
 * Given a track, starts it paused on the captured player, passing the preview-message flag
 * captured at construction.
 */
package kz.meltetra.music.domain.player.impl.service

import kz.meltetra.music.domain.entity.Track

class PlayerStreamBehaviorOnPauseCommandClosure(private val player: Player, private val showMessageIfPreview: Boolean) : (Track) -> Unit {
    override fun invoke(track: Track) {
        player.startPaused(track, showMessageIfPreview)
    }
}
