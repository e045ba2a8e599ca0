/*
 * Display data for a genre; the track count defaults to zero and top artists may be null.
 */
package kz.meltetra.music.domain.entity

data class Genre(
    val id: String,
    val title: String,
    val coverUrl: String,
    val tracksCount: Int = 0,
    val topArtists: List<Artist>? = null
)
