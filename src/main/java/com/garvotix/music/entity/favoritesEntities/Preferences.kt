/*
 * Wraps a single non-null preferences string as one value object.
 */
package com.garvotix.music.entity.favoritesEntities

data class Preferences(
    val preferences: String
)
