package com.garvotix.music.db.entity

data class UserPlaylistEntity(
    val id: Int,
    val position: Int?,
    val title: String = "",
    val subtitle: String? = "",
    val isPublic: Boolean,
    val itemCount: Int?,
    val partnerId: Int?,
    val guid: String?,
    val playlistContentTypeId: Int?
)
