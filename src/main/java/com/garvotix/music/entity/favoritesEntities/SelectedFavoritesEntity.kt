/*
 * Result envelope where either part may be null; Response lists chosen category and people ids.
 */
package com.garvotix.music.entity.favoritesEntities

data class SelectedFavoritesEntity(
    val error: Error?,
    val response: Response?
) {
    data class Error(
        val code: Int,
        val message: String
    )
    data class Response(
        val categoryIds: List<Int>,
        val peopleIds: List<Int>
    )
}
