package com.garvotix.music.album.model.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "album")
data class AlbumEntity(
    @PrimaryKey val id: Int,
    val name: String,
    val coverUrl: String?,
    val releaseYear: String,
    val sysName: String

)
