/*
 * Contract for user playlists. It inserts, renames and deletes playlists, adds and removes track
 * links, and reads UserPlaylist models once or as Flows.
 */
package com.garvotix.music.db.dao_api

import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.db.entity.UserPlaylistEntity
import com.garvotix.music.db.relation.TracksAndUserPlaylistsEntityRef
import kotlinx.coroutines.flow.Flow

interface UserPlaylistDaoApi {

    suspend fun insert(playlist: UserPlaylistEntity)

    suspend fun insertAll(playlists: List<UserPlaylistEntity>)

    suspend fun renamePlaylist(playlistId: Int, newName: String)

    suspend fun getPlaylistById(playlistId: Int): UserPlaylist?

    fun getPlaylistByIdFlow(playlistId: Int): Flow<UserPlaylist>

    /**
     * Takes no guid, unlike the guid query in UserPlaylistDao, so the user scope is chosen by the
     * implementation.
     */
    suspend fun getCurrentUserPlaylists(): List<UserPlaylist>

    fun getCurrentUserPlaylistsFlow(): Flow<List<UserPlaylist>>

    /**
     * Tracks are added as playlist-track link rows, not as track entities.
     */
    suspend fun addTracks(userPlaylistTracks: List<TracksAndUserPlaylistsEntityRef>)

    suspend fun delete(playlistId: Int)

    suspend fun deleteAll()

    /**
     * Removes the link between one playlist and one track, not the track itself.
     */
    suspend fun deleteTrack(playlistId: Int, trackId: Int)
}
