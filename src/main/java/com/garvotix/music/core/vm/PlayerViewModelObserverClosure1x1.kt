/*
 * Reacts to each change of the current playable item, starting like and download observation for
 * tracks and lyrics observation for every item.
 */
package com.garvotix.music.core.vm

import com.garvotix.music.core.player.new_player.CurrentPlayableInfo
import com.garvotix.music.track.model.Track

internal class PlayerViewModelObserverClosure1x1(
    private val model: PlayerViewModel
) : suspend (CurrentPlayableInfo) -> Unit {
    override suspend fun invoke(info: CurrentPlayableInfo) {
        // Non-Track playables skip like and download observation but still reach observeLyrics.
        when (val track = info.playable as? Track) {
            null -> {}
            else -> {
                model.observableLike(track)
                model.observerDownload(track)
            }
        }
        model.observeLyrics(info)
    }
}
