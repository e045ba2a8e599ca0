package com.garvotix.music.db.relation

import androidx.room.Entity

@Entity(primaryKeys = ["albumId", "artistId"])
data class AlbumsAndArtistsEntityRef(
    val albumId: Int,
    val artistId: Int,
)
