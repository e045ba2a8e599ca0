package com.garvotix.music.core.holder

import com.garvotix.music.track.model.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Checks the download state of the track on the main thread.
internal class PlayerTracklistHolderUpdateDownloadClosure1x1x1(private val holder: PlayerTracklistHolder) : suspend (Track) -> Unit {
    override suspend operator fun invoke(track: Track) {
        withContext(Dispatchers.Main) {
            holder.checkDownloadTrack(track)
        }
    }
}
