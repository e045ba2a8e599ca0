/*
 * Pairs a numeric code with a message, and neither field may be null.
 */
package com.garvotix.music.entity.favoritesEntities

data class Error(
    val code: Int,
    val message: String
)
