/*
 * Artist value type whose coverUrl may be null and whose tracksCount defaults to 0.
 */
package kz.meltetra.music.domain.entity

data class Artist(
    val id: String,
    val title: String,
    val coverUrl: String?,
    val tracksCount: Int = 0
)
