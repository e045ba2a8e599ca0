/*
 * Holds nullable lists of artist and track DTOs together with an integer page count.
 */
package com.garvotix.music.artist.modal.api

import com.garvotix.music.repository.dto.ArtistDto
import com.garvotix.music.repository.dto.TrackDto

data class ArtistTracksDto(
    val artists: List<ArtistDto>?,
    val tracks: List<TrackDto>?,
    val pages: Int
)
