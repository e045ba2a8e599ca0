package com.garvotix.music.db.entity

data class ShowCaseEntity(
    val showCaseId: Int,
    val templateTypeId: Int,
    val names: Map<String, String>,
    val sysName: String?,
    val position: Int?
)
