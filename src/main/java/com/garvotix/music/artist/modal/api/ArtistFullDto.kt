/*
 * Carries one artist's full response: the artist, a list of other artists, tracks, and albums in a
 * nested minimal album type.
 */
package com.garvotix.music.artist.modal.api

import com.garvotix.music.repository.dto.ArtistDto
import com.garvotix.music.repository.dto.TrackDto

data class ArtistFullDto(
    val artist: ArtistDto,
    val artists: List<ArtistDto>,
    val tracks: List<TrackDto>,
    val albums: List<Album>,
) {

    data class Album(
        val id: Int,
        val name: String,
        val releaseYear: String,
        val coverUrl: String,
    )
}
