/*
 * Reacts to each connection-mode change by refreshing the no-internet view; on a reconnect after a
 * failed load, it hides that view and reloads the playlist.
 */
package com.garvotix.music.playlist.ui

import com.garvotix.music.core.vm.NoInternetViewModel
import com.garvotix.music.databinding.FragmentPlaylistBinding
import com.garvotix.music.playlist.vm.PlaylistViewModel

internal class PlaylistFragmentAddObserversClosure1x4(
    private val binding: FragmentPlaylistBinding,
    private val fragment: PlaylistFragment
) : (NoInternetViewModel.ConnectionMode) -> Unit {
    override fun invoke(mode: NoInternetViewModel.ConnectionMode) {
        with(binding) {
            noInternet.refresh(mode)

            if (mode == NoInternetViewModel.ConnectionMode.CONNECTED) {
                // The playlist is reloaded only when the last load ended in ERROR, so a reconnect
                // leaves loaded data alone.
                if (fragment.viewModel.state.value == PlaylistViewModel.State.ERROR) {
                    noInternet.hide()
                    // With no arguments bundle, the view is still hidden but nothing is reloaded.
                    fragment.arguments?.let {
                        fragment.viewModel.loadData(it.getInt("KEY_PLAYLIST_ID"))
                    }
                }
            }
        }
    }
}
