/*
 * Takes an emitted Album, cancels the job of the given scope, and then passes the album to the
 * view model's playAlbum.
 */
package com.garvotix.music.core.vm

import com.garvotix.music.album.model.Album
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job

internal class MainViewModelPlayAlbumClosure1x1(
    private val scope: CoroutineScope,
    private val model: MainViewModel,
) : FlowCollector<Album> {
    override suspend fun emit(value: Album) {
        scope.coroutineContext.job.cancel()
        model.playAlbum(value)
    }
}
