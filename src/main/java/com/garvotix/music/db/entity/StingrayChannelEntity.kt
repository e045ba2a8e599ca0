package com.garvotix.music.db.entity

data class StingrayChannelEntity(
    val id: String,
    val name: String,
    val coverUrl: String,
    val genre: String,
    val position: Int,
)
