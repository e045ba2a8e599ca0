/*
 * Contract for reading tracks: playback data for a given quality, a one-time lookup, and an
 * observable stream for one track.
 */
package com.garvotix.music.track.repository

import com.garvotix.music.track.model.Track
import com.garvotix.music.track.model.TrackData

import kotlinx.coroutines.flow.Flow

interface ITrackRepository {
    suspend fun getTrackData(trackId: Int, qualityId: Int): TrackData
    fun getTrackFlow(trackId: Int): Flow<Track?>
    suspend fun getTrack(trackId: Int): Track?
}
