/*
 * Declares the device-side access to tracks: downloaded audio and cover files, reading a track
 * with its artists once or as a flow, deletion and bulk insert.
 */
package com.garvotix.music.track.repository.datasource.local

import com.garvotix.music.db.relation.TrackWithArtists
import com.garvotix.music.track.model.dao.TrackEntity
import java.io.File
import kotlinx.coroutines.flow.Flow

interface ITrackLocalDataSource {
    suspend fun getTrackFile(trackId: Int): File?
    suspend fun getCoverFile(cover: String): File?


    suspend fun getTrackById(trackId: Int): TrackWithArtists?
    fun getTrackFlowById(trackId: Int): Flow<TrackWithArtists?>



    suspend fun deleteTrack(trackId: Int)
    /**
     * isChartTracks decides whether incoming chart fields are written as given or merged first.
     */
    suspend fun insertAll(tracks: List<TrackEntity>, isChartTracks: Boolean)
}
