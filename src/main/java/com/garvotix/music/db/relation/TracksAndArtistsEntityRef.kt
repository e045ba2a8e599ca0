/*
 * Room link row between a track and an artist; the composite key stores each pair once.
 */
package com.garvotix.music.db.relation

import androidx.room.Entity

@Entity(tableName = "track_with_artists", primaryKeys = ["trackId", "artistId"])
data class TracksAndArtistsEntityRef(
    val trackId: Int,
    val artistId: Int,
)
