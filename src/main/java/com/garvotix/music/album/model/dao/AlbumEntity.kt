package com.garvotix.music.album.model.dao

data class AlbumEntity(
    val id: Int,
    val name: String,
    val coverUrl: String?,
    val releaseYear: String,
    val sysName: String

)
