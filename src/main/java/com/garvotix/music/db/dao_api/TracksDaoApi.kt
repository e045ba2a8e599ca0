/*
 * Contract for track storage. It reads Track models by id list or id, once or as a Flow. It writes
 * track-artist links, replaces a selection's track links, and inserts tracks while keeping
 * existing rows.
 */
package com.garvotix.music.db.dao_api

import com.garvotix.music.db.relation.TracksAndArtistsEntityRef
import com.garvotix.music.db.relation.TracksAndSelectionsEntityRef
import com.garvotix.music.track.model.Track
import com.garvotix.music.track.model.dao.TrackEntity
import kotlinx.coroutines.flow.Flow

@Deprecated("use ITrackLocalDataSource")
interface TracksDaoApi {

    suspend fun getAllTracks(): List<Track>
    suspend fun getTracksByIds(tracksIds: List<Int>): List<Track>
    fun getTracksByIdsFlow(tracksIds: List<Int>): Flow<List<Track>>

    /**
     * Returns null when no track has this id.
     */
    suspend fun getTrackById(trackId: Int): Track?
    fun getTrackByIdFlow(trackId: Int): Flow<Track?>

    suspend fun insertTrackWithArtists(tracksAndArtists: List<TracksAndArtistsEntityRef>)
    /**
     * The selectionId is passed separately from the link rows so the links already stored for that
     * selection can be replaced as a whole.
     */
    suspend fun replaceSelectionWithTracks(
        selectionId: Int,
        tracksAndSelections: List<TracksAndSelectionsEntityRef>
    )

    /**
     * Matches TracksDao.insertAllWithIgnore, so stored tracks are not overwritten.
     */
    suspend fun insertAllWithIgnore(tracks: List<TrackEntity>)
}
