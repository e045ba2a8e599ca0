package com.garvotix.music.db.relation

import androidx.room.Entity

@Entity(primaryKeys = ["position", "artistId", "trackId"])
data class PopularTrackAndArtistEntityRef(
    val position: Int,
    val trackId: Int,
    val artistId: Int,
)
