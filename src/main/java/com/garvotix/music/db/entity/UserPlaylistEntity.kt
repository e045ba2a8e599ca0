/*
 * Holds one Room row per playlist in table "user_playlists", keyed by integer id; title defaults
 * to empty, and subtitle also defaults to empty but may be null.
 */
package com.garvotix.music.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_playlists")
data class UserPlaylistEntity(
    @PrimaryKey val id: Int,
    val position: Int?,
    val title: String = "",
    val subtitle: String? = "",
    val isPublic: Boolean,
    val itemCount: Int?,
    val partnerId: Int?,
    val guid: String?,
    val playlistContentTypeId: Int?
)
