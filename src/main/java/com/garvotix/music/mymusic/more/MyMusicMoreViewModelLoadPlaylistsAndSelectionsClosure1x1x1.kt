/*
 * Runs as a suspending block tied to one captured playlist and asks userPlaylistsApi for all
 * tracks of that playlist by its id.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.app_entities.UserPlaylist
import kotlinx.coroutines.CoroutineScope

class MyMusicMoreViewModelLoadPlaylistsAndSelectionsClosure1x1x1(
    private val viewModel: MyMusicMoreViewModel,
    private val playlist: UserPlaylist

) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The fetched tracks are not used here
        viewModel.userPlaylistsApi.getAllTracksOfPlaylist(playlist.id)
    }
}
