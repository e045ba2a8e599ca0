package com.garvotix.music.entity.favoritesEntities

/**
 * The payload of the genres answer: the genres (categories) to choose from.
 */
data class Response(
    val category: List<GenresEntity>?
)
