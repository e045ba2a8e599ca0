/*
 * Posts to the view model whether every track in a received list is downloaded.
 */
package com.garvotix.music.core.vm

import com.garvotix.music.track.model.Track

internal class PlaylistMenuViewModelObserverDownloadClosure1x1x2(
    private val model: PlaylistMenuViewModel
) : suspend (List<Track>) -> Unit {

    override suspend fun invoke(it: List<Track>) {
        // An empty list posts true.
        model._isPlaylistDownloaded.postValue(it.all { track -> track.isDownloaded })
    }
}
