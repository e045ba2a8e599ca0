/*
 * Pairs a genre entity with a mutable selection flag, unselected by default.
 */
package com.garvotix.music.core.standalone.fragments.favorites

import com.garvotix.music.entity.favoritesEntities.GenresEntity

data class GenresPair(
    var genre: GenresEntity,
    var isSelected: Boolean = false
)
