/*
 * Declares fetching a playable stream URL for a track and quality.
 */
package com.garvotix.music.track.repository.datasource.remote

import com.garvotix.music.track.model.TrackData

interface ITrackRemoteDataSource {
    suspend fun getTrackUrl(trackId: Int, qualityId: Int): TrackData.TrackUrl
}
