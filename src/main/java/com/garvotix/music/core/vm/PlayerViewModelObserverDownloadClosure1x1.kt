/*
 * Posts the received track's download flag to _isTrackDownloaded; a null track posts false.
 */
package com.garvotix.music.core.vm

import com.garvotix.music.track.model.Track

internal class PlayerViewModelObserverDownloadClosure1x1(
    private val model: PlayerViewModel
) : suspend (Track?) -> Unit {
    override suspend fun invoke(track: Track?) {
        model._isTrackDownloaded.postValue(if(track != null) track.isDownloaded else false)
    }
}
