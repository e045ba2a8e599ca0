/*
 * Bundles one selection's metadata with its related artist and track DTOs, keeping the metadata in
 * a nested data class.
 */
package com.garvotix.music.entity.selectionEntities

import com.garvotix.music.repository.dto.ArtistDto
import com.garvotix.music.repository.dto.TrackDto

data class SelectionApiEntity(
    val selection: Selection,
    val artists: List<ArtistDto>,
    val tracks: List<TrackDto>
) {
    data class Selection(
        val id: Int,
        val coverUrl: String?,
        val name: Map<String, String>,
        val description: Map<String, String>,
        val isUserLikes: Boolean,
        val sysName: String,
        val annotation: Map<String, String>?
    )
}
