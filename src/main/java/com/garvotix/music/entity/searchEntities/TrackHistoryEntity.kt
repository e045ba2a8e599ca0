/*
 * Wraps a list of TrackDto values in one data class, giving value equality and copy.
 */
package com.garvotix.music.entity.searchEntities

import com.garvotix.music.repository.dto.TrackDto

data class TrackHistoryEntity (
    val tracks: List<TrackDto>
)
