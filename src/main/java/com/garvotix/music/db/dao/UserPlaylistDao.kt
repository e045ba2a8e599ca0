/*
 * Room DAO for user playlists. Reads are filtered by guid or playlist id and return
 * UserPlaylistWithTracks relations, either once or as a Flow. Writes rename, insert-or-replace and
 * delete playlists. Single tracks are unlinked through the playlist-track join table.
 */
package com.garvotix.music.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garvotix.music.db.entity.UserPlaylistEntity
import com.garvotix.music.db.relation.TracksAndUserPlaylistsEntityRef
import com.garvotix.music.db.relation.UserPlaylistWithTracks
import kotlinx.coroutines.flow.Flow

@Dao
interface UserPlaylistDao : BaseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(playlist: UserPlaylistEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(playlists: List<UserPlaylistEntity>)

    /**
     * Only the title column changes. An unknown playlistId updates zero rows silently.
     */
    @Transaction
    @Query(
        """
        UPDATE $USER_PLAYLISTS_TABLE_NAME
        set title = :newName
        WHERE id = :playlistId
    """,
    )
    suspend fun rename(playlistId: Int, newName: String)

    @Transaction
    @Query("select * from $USER_PLAYLISTS_TABLE_NAME WHERE guid = :guid")
    suspend fun getCurrentUserPlaylists(guid: String): List<UserPlaylistWithTracks>

    @Transaction
    @Query("select * from $USER_PLAYLISTS_TABLE_NAME WHERE guid = :guid")
    fun getCurrentUserPlaylistsFlow(guid: String): Flow<List<UserPlaylistWithTracks>>

    @Transaction
    @Query("select * from $USER_PLAYLISTS_TABLE_NAME WHERE id = :playlistId")
    suspend fun getPlaylistById(playlistId: Int): UserPlaylistWithTracks

    @Transaction
    @Query("select * from $USER_PLAYLISTS_TABLE_NAME WHERE id = :playlistId")
    fun getPlaylistByIdFlow(playlistId: Int): Flow<UserPlaylistWithTracks>

    /**
     * The statement targets only the playlist table. Rows in the playlist-track join table are not
     * named here.
     */
    @Query("DELETE FROM $USER_PLAYLISTS_TABLE_NAME WHERE id = :playlistId")
    suspend fun delete(playlistId: Int)

    /**
     * No guid filter, so playlists of every user are removed.
     */
    @Query("DELETE FROM $USER_PLAYLISTS_TABLE_NAME")
    suspend fun deleteAll()

    /**
     * Only the link row in the join table is deleted. The track row itself stays in the tracks
     * table.
     */
    @Query(
        """
        DELETE FROM ${TracksAndUserPlaylistsEntityRef.TRACKS_PLAYLISTS_TABLE_NAME}
        WHERE userPlaylistId =:playlistId AND trackId=:trackId""",
    )
    suspend fun deleteTrackFromPlaylist(playlistId: Int, trackId: Int)

    companion object {
        const val USER_PLAYLISTS_TABLE_NAME = "user_playlists"
    }
}
