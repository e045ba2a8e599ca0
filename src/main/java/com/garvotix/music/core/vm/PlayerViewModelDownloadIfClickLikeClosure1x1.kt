/*
 * Zero-argument callback that starts downloading the captured track through the player model's
 * downloader.
 */
package com.garvotix.music.core.vm

import com.garvotix.music.track.model.Track

internal class PlayerViewModelDownloadIfClickLikeClosure1x1(private val model: PlayerViewModel, private val track: Track
) : () -> Unit {
    override fun invoke() {
        model.downloader.startDownloadTrack(track)
    }
}
