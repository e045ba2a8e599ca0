/*
 * Contract that records downloaded tracks by id and exposes counts, id lists, tracks and per-track
 * download state, once or as Flows.
 */
package com.garvotix.music.db.dao_api

import com.garvotix.music.track.model.Track
import kotlinx.coroutines.flow.Flow

interface DownloadDaoApi {

    suspend fun insertDownloadedTrack(id: Int)

    suspend fun deleteTrack(id: Int)

    suspend fun getCountDownloadTracks(ids: List<Int>): Int

    /**
     * Both the list and its elements are nullable, so collectors must handle a null list and null
     * entries.
     */
    fun getDownloadTracks(): Flow<List<Track?>?>

    /**
     * The ids list is an input filter, and the result is one nullable count.
     */
    fun getCountDownloadTracksFlow(ids: List<Int>): Flow<Int?>

    fun getDownloadIds(): Flow<List<Int>?>

    suspend fun deleteSelection(id: Int)

    suspend fun isDownloadedTrack(id: Int): Boolean

    fun isDownloadedTrackFlow(id: Int): Flow<Boolean>
}
