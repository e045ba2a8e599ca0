/*
 * Carries the current page and the page count, plus six nullable slots that all share the type T.
 */
package com.garvotix.music.entity.commonEntities

data class PagedResult<out T>(
    val page: Int,
    val pages: Int,
    val playlists: T?,
    val tracks: T?,
    val albums: T?,
    val artists: T?,
    val selections: T?,
    val ids: T?
)
