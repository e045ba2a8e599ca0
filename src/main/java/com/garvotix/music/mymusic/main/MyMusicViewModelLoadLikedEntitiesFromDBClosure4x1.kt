/*
 * Suspend callback that forwards each received list of user playlists to userPlaylists via
 * postValue, which also works off the main thread.
 */
package com.garvotix.music.mymusic.main

import com.garvotix.music.app_entities.UserPlaylist

internal class MyMusicViewModelLoadLikedEntitiesFromDBClosure4x1(
    private val model: MyMusicViewModel,
) : suspend (List<UserPlaylist>) -> Unit {

    override suspend fun invoke(value: List<UserPlaylist>) {
        model.userPlaylists.postValue(value)
    }
}
