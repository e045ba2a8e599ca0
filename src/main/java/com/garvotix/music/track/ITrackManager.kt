/*
 * Declares one-shot track data loading and an observable, possibly null, track stream.
 */
package com.garvotix.music.track

import com.garvotix.music.track.model.Track
import com.garvotix.music.track.model.TrackData
import kotlinx.coroutines.flow.Flow

interface ITrackManager {
    suspend fun getTrackData(trackId: Int, qualityId: Int = 0): TrackData
    fun getTrackFlow(trackId: Int): Flow<Track?>
}
