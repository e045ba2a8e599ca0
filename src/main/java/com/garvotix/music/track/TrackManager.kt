/*
 * Implements the track interface by passing every call unchanged to the injected repository.
 */
package com.garvotix.music.track

import com.garvotix.music.track.model.Track
import com.garvotix.music.track.model.TrackData
import com.garvotix.music.track.repository.ITrackRepository
import kotlinx.coroutines.flow.Flow

internal class TrackManager(private val trackRepository: ITrackRepository) : ITrackManager {
    /**
     * The qualityId default of 0 is inherited from the interface, since an override cannot
     * redeclare it.
     */
    override suspend fun getTrackData(trackId: Int, qualityId: Int): TrackData {
        return trackRepository.getTrackData(trackId, qualityId)
    }

    override fun getTrackFlow(trackId: Int): Flow<Track?> {
        return trackRepository.getTrackFlow(trackId)
    }
}
