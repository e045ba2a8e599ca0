/*
 * Publishes the user's playlists to userPlaylistsLiveData via postValue, replacing any earlier
 * list, and observers receive it on the main thread.
 */
package com.garvotix.music.mymusic.more

import com.garvotix.music.app_entities.UserPlaylist

class MyMusicMoreViewModelLoadLikedEntitiesFromDBClosure5x1(
    private val viewModel: MyMusicMoreViewModel
) : suspend (List<UserPlaylist>) -> Unit {
    override suspend fun invoke(userPlaylists: List<UserPlaylist>) {
        viewModel.userPlaylistsLiveData.postValue(userPlaylists)
    }
}
