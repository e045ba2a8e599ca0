/*
 * Holds an optional error and an optional response; either may be null.
 */
package com.garvotix.music.entity.favoritesEntities

data class Genres(
    val error: Error?,
    val response: Response?
)
