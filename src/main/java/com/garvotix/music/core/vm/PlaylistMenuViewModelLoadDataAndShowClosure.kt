/*
 * Reloads the given playlist by id from the DAO and, if it is found, stores it on the view model,
 * calls observerDownload, then posts true to showPlaylistMenu.
 */
package com.garvotix.music.core.vm

import com.garvotix.music.app_entities.UserPlaylist
import kotlinx.coroutines.CoroutineScope

internal class PlaylistMenuViewModelLoadDataAndShowClosure(
    private val playlist: UserPlaylist?,
    private val model: PlaylistMenuViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        playlist?.let {
            // A null playlist or a null lookup result changes nothing.
            model.userPlaylistDaoApi.getPlaylistById(it.id)?.let { localPlaylist ->
                model.playlistInfo = localPlaylist
                model.observerDownload()
                model.showPlaylistMenu.postValue(true)
            }
        }
    }
}
