/*
 * Playlist callback that refreshes the created-playlists list on screen and republishes the same
 * playlists into a shared combined LiveData.
 */
package com.garvotix.music.mymusic.more

import android.view.View
import androidx.lifecycle.MediatorLiveData
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.core.adapter.PlaylistLargeAdapter
import com.garvotix.music.databinding.FragmentMyMusicMoreBinding

internal class MyMusicMoreFragmentShowPlaylistsAndSelectionsClosure1x1(
    private val binding: FragmentMyMusicMoreBinding,
    private val playlistsAdapter: PlaylistLargeAdapter,
    private val combinedLiveData: MediatorLiveData<List<Any>>
): (List<UserPlaylist>) -> Unit {
    override fun invoke(playlists: List<UserPlaylist>) {
        // With no playlists the list becomes GONE and takes no layout space, rather than staying
        // INVISIBLE.
        binding.recyclerViewCreatedPlaylists.visibility = if (playlists.isNotEmpty()) View.VISIBLE else View.GONE
        playlistsAdapter.setItems(playlists)
        playlistsAdapter.notifyDataSetChanged()
        // Setting the value replaces whatever was last published, so the combined LiveData holds
        // only the latest list from any source; LiveData requires this call on the main thread.
        combinedLiveData.value = playlists
    }
}
