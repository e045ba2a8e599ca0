/*
 * Room result type that loads a showcase with its selections, three levels deep: each selection
 * brings its tracks, and each track brings its download and artists.
 */
package com.garvotix.music.db.relation

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.garvotix.music.db.entity.SelectionEntity
import com.garvotix.music.db.entity.ShowCaseEntity

/**
 * Junction rows whose showCaseId equals this showcase's id give the selectionIds. The
 * SelectionEntity rows with those ids are each wrapped as a SelectionWithTracks.
 */
data class ShowCaseWithSelections(
    @Embedded val showCaseEntity: ShowCaseEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "id",
        associateBy = Junction(
            value = ShowCasesAndSelectionsEntityRef::class,
            parentColumn = "showCaseId",
            entityColumn = "selectionId"
        ),
        entity = SelectionEntity::class
    )
    val selections: List<SelectionWithTracks>,
)
