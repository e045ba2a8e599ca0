/*
 * Junction table linking albums to tracks, with a position.
 */
package com.garvotix.music.db.relation

import androidx.room.Entity

/**
 * Position is part of the key alongside both ids.
 */
@Entity(tableName = "album_with_tracks", primaryKeys = ["position", "albumId", "trackId"])
data class TracksAndAlbumsEntityRef(
    val position: Int,
    val albumId: Int,
    val trackId: Int,
)
