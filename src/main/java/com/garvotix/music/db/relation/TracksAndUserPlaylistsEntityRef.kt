/*
 * Room link row that puts a track in a user playlist; the key allows each track once per playlist.
 */
package com.garvotix.music.db.relation

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = TracksAndUserPlaylistsEntityRef.TRACKS_PLAYLISTS_TABLE_NAME,
    primaryKeys = ["userPlaylistId", "trackId"]
)
/**
 * playlistId is stored in the column userPlaylistId, the name that the primary key and the
 * junction in UserPlaylistWithTracks refer to.
 */
data class TracksAndUserPlaylistsEntityRef(
    @ColumnInfo(name = "userPlaylistId")
    val playlistId: Int,
    val trackId: Int,
) {
    /** The playlist's id (the column "userPlaylistId"). */
    val userPlaylistId: Int
        get() = playlistId

    companion object {
        const val TRACKS_PLAYLISTS_TABLE_NAME = "user_playlist_with_tracks"
    }
}
