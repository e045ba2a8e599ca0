/*
 * A no-argument callback that, when invoked, loads data for the captured playlist id through the
 * fragment.
 */
package com.garvotix.music.playlist.ui

internal class FragmentPlaylistOnViewCreatedInlinedLetLambda1(
    private val playlistId: Int,
    private val playlist: FragmentPlaylist
) : () -> Unit {
    override fun invoke() {
        playlist.vm.loadData(playlistId)
    }
}
