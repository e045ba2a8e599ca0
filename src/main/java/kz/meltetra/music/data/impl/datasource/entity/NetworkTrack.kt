/*
 * Carries one track as the network returns it, with the artist already a domain Artist.
 */
package kz.meltetra.music.data.impl.datasource.entity

import kz.meltetra.music.domain.entity.Artist

data class NetworkTrack(
    val id: String,
    val title: String,
    val artist: Artist,
    val coverUrl: String,
    val duration: Long,
    val favorite: Boolean,
)
