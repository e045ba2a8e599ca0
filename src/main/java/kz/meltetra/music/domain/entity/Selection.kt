/*
 * Display data for a selection; unlike Genre, tracksCount has no default.
 */
package kz.meltetra.music.domain.entity

data class Selection(
    val id: String,
    val title: String,
    val coverUrl: String,
    val tracksCount: Int
)
