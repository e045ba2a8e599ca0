/*
 * Carries one channel's identifier plus optional name, position, genre and cover URL.
 */
package com.garvotix.music.repository.dto

data class StingrayChannelDto(
    val id: String,
    val name: String?,
    val position: Int?,
    val genre: String?,
    val coverUrl: String?
)
