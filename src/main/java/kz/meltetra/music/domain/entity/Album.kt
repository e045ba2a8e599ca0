/*
 * Album value type; tracksCount defaults to 0 and year to 2000 when they are left out.
 */
package kz.meltetra.music.domain.entity

data class Album(
    val id: String,
    val title: String,
    val artist: Artist,
    val coverUrl: String,
    val genre: String,
    val tracksCount: Int = 0,
    val year: Int = 2000
)
