/*
 * Room result type pairing a selection row with its tracks, each loaded as a TrackWithArtists
 * through the selection-to-track junction.
 */
package com.garvotix.music.db.relation

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.garvotix.music.db.entity.SelectionEntity
import com.garvotix.music.track.model.dao.TrackEntity

/**
 * Room matches the selection's id against TracksAndSelectionsEntityRef.selectionId, then loads the
 * TrackEntity rows whose id equals each trackId. No linked rows gives an empty list.
 */
data class SelectionWithTracks(
    @Embedded val selectionDB: SelectionEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(
            value = TracksAndSelectionsEntityRef::class,
            parentColumn = "selectionId",
            entityColumn = "trackId",
        ),
        entity = TrackEntity::class,
    )
    val tracks: List<TrackWithArtists>,
)
