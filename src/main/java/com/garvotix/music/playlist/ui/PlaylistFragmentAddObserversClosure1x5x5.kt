/*
 * Passes each emitted download state to the download-all button, so the button shows the
 * playlist's current offline status.
 */
package com.garvotix.music.playlist.ui

import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.databinding.FragmentPlaylistBinding

internal class PlaylistFragmentAddObserversClosure1x5x5(
    private val binding: FragmentPlaylistBinding
) : (DownloadState) -> Unit {
    override fun invoke(state: DownloadState) {
        binding.downloadAllButton.setState(state)
    }
}
