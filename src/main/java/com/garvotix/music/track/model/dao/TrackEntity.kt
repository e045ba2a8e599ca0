package com.garvotix.music.track.model.dao

data class TrackEntity(
    val id: Int,
    val name: String,
    val cover: String?,
    val sysName: String,
    val albumId: Int?,
    val movement: Int?,
    val isNew: Boolean?,
    val isTop: Boolean?,
    val hasLyric: Boolean,
    val fileType: String?,
)
