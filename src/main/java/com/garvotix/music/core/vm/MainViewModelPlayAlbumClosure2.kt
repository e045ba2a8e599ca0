/*
 * Starts an album from its first track through the view model's playerHelper, and makes no call
 * when the album has no tracks.
 */
package com.garvotix.music.core.vm

import com.garvotix.music.album.model.Album
import kotlinx.coroutines.CoroutineScope

internal class MainViewModelPlayAlbumClosure2(
    private val album: Album,
    private val model: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (album.tracks.isNotEmpty()) {
            model.playerHelper.playAlbum(album, album.tracks, startFrom = 0)
        }
    }
}
