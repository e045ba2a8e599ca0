/*
 * Adapts the tracks DAO. Reads return track rows with their artists, and the shared mapper turns
 * each one into a Track. Writes forward track rows, track–artist links and selection contents
 * unchanged. Flow reads skip consecutive equal results before mapping, and single-track reads map
 * only when a row exists, giving null otherwise.
 */
package com.garvotix.music.db.impl

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.db.dao.TracksDao
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.db.relation.TracksAndArtistsEntityRef
import com.garvotix.music.db.relation.TracksAndSelectionsEntityRef
import com.garvotix.music.track.model.Track
import com.garvotix.music.track.model.dao.TrackEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class TracksDaoApiImpl internal constructor(
    private val tracksDao: TracksDao,
    private val appEntitiesMapperApi: AppEntitiesMapperApi,
) : TracksDaoApi {

    override suspend fun getAllTracks(): List<Track> =
        tracksDao.getAllTracks().map { appEntitiesMapperApi.mapTrackEntityWithArtistsToTrack(it) }

    override suspend fun getTracksByIds(tracksIds: List<Int>): List<Track> =
        tracksDao.getTracksByIds(tracksIds).map { appEntitiesMapperApi.mapTrackEntityWithArtistsToTrack(it) }

    /**
     * Used by the download API's getDownloadTracks. A new mapped list is emitted each time the DAO
     * flow emits a list unequal to the previous one.
     */
    override fun getTracksByIdsFlow(tracksIds: List<Int>): Flow<List<Track>> =
        tracksDao.getTracksByIdsFlow(tracksIds).distinctUntilChanged()
            .map { tracks -> tracks.map { appEntitiesMapperApi.mapTrackEntityWithArtistsToTrack(it) } }

    override suspend fun getTrackById(trackId: Int): Track? =
        tracksDao.getTrackById(trackId)?.let { appEntitiesMapperApi.mapTrackEntityWithArtistsToTrack(it) }

    /**
     * A null row, for a track that is not stored, is emitted as null instead of being mapped.
     */
    override fun getTrackByIdFlow(trackId: Int): Flow<Track?> =
        tracksDao.getTrackByIdFlow(trackId).distinctUntilChanged()
            .map { track -> track?.let { appEntitiesMapperApi.mapTrackEntityWithArtistsToTrack(it) } }

    override suspend fun insertTrackWithArtists(tracksAndArtists: List<TracksAndArtistsEntityRef>) {
        tracksDao.insertAllTracksAndArtists(tracksAndArtists)
    }

    /**
     * Both arguments go to one DAO call, which decides how the selection's old track links are
     * replaced.
     */
    override suspend fun replaceSelectionWithTracks(
        selectionId: Int,
        tracksAndSelections: List<TracksAndSelectionsEntityRef>
    ) {
        tracksDao.replaceSelectionWithTracks(selectionId, tracksAndSelections)
    }

    override suspend fun insertAllWithIgnore(tracks: List<TrackEntity>) {
        tracksDao.insertAllWithIgnore(tracks)
    }
}
