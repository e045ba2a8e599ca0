/*
 * Junction table linking albums to artists.
 */
package com.garvotix.music.db.relation

import androidx.room.Entity

/**
 * The composite key allows each album-artist pair only once.
 */
@Entity(tableName = "album_with_artists", primaryKeys = ["albumId", "artistId"])
data class AlbumsAndArtistsEntityRef(
    val albumId: Int,
    val artistId: Int,
)
