/*
 * Junction table linking showcases to selections, with a position.
 */
package com.garvotix.music.db.relation

import androidx.room.Entity

/**
 * Position is in the key, so one selection may appear at several positions.
 */
@Entity(tableName = "showcase_with_selections", primaryKeys = ["position", "showCaseId", "selectionId"])
data class ShowCasesAndSelectionsEntityRef(
    val position: Int,
    val showCaseId: Int,
    val selectionId: Int,
)
