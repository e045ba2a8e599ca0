/*
 * Reads track entities with their artists from a local store and maps them into Track models
 * through the mapper API, falling back to a remote source for playback URLs.
 */
package com.garvotix.music.track.repository

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.track.model.Track
import com.garvotix.music.track.model.TrackData
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource
import com.garvotix.music.track.repository.datasource.remote.ITrackRemoteDataSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TrackRepository(
    private val remoteDataSource: ITrackRemoteDataSource,
    private val localDataSource: ITrackLocalDataSource,
    private val mapperApi: AppEntitiesMapperApi,
) : ITrackRepository {

    /**
     * Reads once from the local store; a missing row returns null without calling the mapper.
     */
    override suspend fun getTrack(trackId: Int): Track? = localDataSource.getTrackById(trackId)?.let { mapperApi.mapTrackEntityWithArtistsToTrack(trackWithArtists = it) }
    override suspend fun getTrackData(trackId: Int, qualityId: Int): TrackData {
        // A locally stored file takes precedence over the remote URL
        val file = localDataSource.getTrackFile(trackId)
        // The remote source is queried only when no local file exists, so qualityId matters only
        // for remote playback.
        return if (file != null) {
            TrackData.TrackFile(file = file)
        } else {
            remoteDataSource.getTrackUrl(trackId = trackId, qualityId = qualityId)
        }
    }

    /**
     * Maps each emission of the local flow; null emissions stay null.
     */
    override fun getTrackFlow(trackId: Int): Flow<Track?> = localDataSource.getTrackFlowById(trackId).map { it?.let { mapperApi.mapTrackEntityWithArtistsToTrack(it) } }
}
