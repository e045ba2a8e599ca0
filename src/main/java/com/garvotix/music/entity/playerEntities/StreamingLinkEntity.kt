/*
 * Pairs a numeric track id with its streaming link string.
 */
package com.garvotix.music.entity.playerEntities

data class StreamingLinkEntity(
    val trackId: Int,
    val link: String
)
