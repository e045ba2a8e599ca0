/*
 * Pairs an id with its list of track DTOs.
 */
package com.garvotix.music.entity.catalogEntities

import com.garvotix.music.repository.dto.TrackDto

class SelectionTracksEntity(
    val id: Int,
    val tracks: List<TrackDto>
)
