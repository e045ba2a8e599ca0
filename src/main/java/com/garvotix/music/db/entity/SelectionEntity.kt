/*
 * Holds one Room row per id in table "selection"; name and description are maps, which Room can
 * store only through a type converter.
 */
package com.garvotix.music.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "selection")
data class SelectionEntity(
    @PrimaryKey val id: Int,
    val coverUrl: String?,
    val sysName: String?,
    val name: Map<String, String>,
    val description: Map<String, String>,
    val position: Int?,
    val annotation: String?
)
