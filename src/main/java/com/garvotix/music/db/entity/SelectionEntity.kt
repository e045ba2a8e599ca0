package com.garvotix.music.db.entity

data class SelectionEntity(
    val id: Int,
    val coverUrl: String?,
    val sysName: String?,
    val name: Map<String, String>,
    val description: Map<String, String>,
    val position: Int?,
    val annotation: String?
)
