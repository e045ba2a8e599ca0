/*
 * Declares playlist create, read, update and delete calls keyed by integer ids; edits report
 * success as Boolean, and creation returns the new playlist or null.
 */
package com.garvotix.music.repository.api

import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.track.model.dao.TrackEntity

interface UserPlaylistsApi {
    suspend fun getAllUserPlaylistsList(): List<UserPlaylist>
    /**
     * Returns dao TrackEntity objects rather than Track models, so callers may need to map them.
     */
    suspend fun getAllTracksOfPlaylist(playlistId: Int): List<TrackEntity>
    suspend fun createNewPlaylist(name: String): UserPlaylist?
    suspend fun deletePlaylist(id: Int): Boolean
    suspend fun editPlaylist(id: Int, newName: String): Boolean
    suspend fun addTracksToPlaylist(playlistId: Int, tracksIds: List<Int>): Boolean
    suspend fun deleteTrackFromPlaylist(playlistId: Int, trackId: Int): Boolean
}
