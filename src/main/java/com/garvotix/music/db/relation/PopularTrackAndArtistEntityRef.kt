/*
 * Junction table linking artists to tracks, with a position.
 */
package com.garvotix.music.db.relation

import androidx.room.Entity

/**
 * Position is in the key, so one track may repeat at different positions for an artist.
 */
@Entity(tableName = "artist_with_popular_track", primaryKeys = ["position", "artistId", "trackId"])
data class PopularTrackAndArtistEntityRef(
    val position: Int,
    val trackId: Int,
    val artistId: Int,
)
