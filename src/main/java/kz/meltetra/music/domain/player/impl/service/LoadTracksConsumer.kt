/*
 * Appends each emitted batch of tracks to the stream behavior's loaded list, re-checks which
 * buttons are enabled, then runs the optional follow-up action if one was given.
 */
package kz.meltetra.music.domain.player.impl.service

import io.reactivex.rxjava3.functions.Consumer

import kz.meltetra.music.domain.entity.Track

class LoadTracksConsumer(private val behavior: Player.StreamBehavior, private val action: (() -> Unit)?) : Consumer<List<Track>> {
    override fun accept(t: List<Track>) {
        behavior.loadedTracks.addAll(t)
        behavior.checkButtonsEnabled()
        action?.invoke()
    }

}
