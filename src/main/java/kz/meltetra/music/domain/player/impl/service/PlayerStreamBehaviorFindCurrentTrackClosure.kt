/*
 * Wraps a stream behavior's findCurrentTrack call and its callback in a no-argument function, so
 * the lookup can run later.
 */
package kz.meltetra.music.domain.player.impl.service

import kz.meltetra.music.domain.entity.Track

class PlayerStreamBehaviorFindCurrentTrackClosure(private val behavior: Player.StreamBehavior, private val action: (Track?) -> Unit) : () -> Unit {
    override fun invoke() {
        behavior.findCurrentTrack(action)
    }
}
