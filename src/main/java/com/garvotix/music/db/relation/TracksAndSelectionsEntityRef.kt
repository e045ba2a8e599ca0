package com.garvotix.music.db.relation

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "selection_with_tracks", primaryKeys = ["position", "trackId", "selectionId"])
data class TracksAndSelectionsEntityRef(
    @ColumnInfo(name = "position")
    val indexSelection: Int,
    val trackId: Int,
    val selectionId: Int,
) {
    /** The track's place in the selection (the column "position"). */
    val position: Int
        get() = indexSelection
}
