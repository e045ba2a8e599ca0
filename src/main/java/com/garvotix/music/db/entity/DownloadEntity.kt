package com.garvotix.music.db.entity

data class DownloadEntity(
    val id: Int, val type: String, val primaryKey: String = "${type}_$id"
)
