/*
 * Holds one Room row per showcase in table "showcase"; the showCaseId property is the primary key
 * and is stored under column "id".
 */
package com.garvotix.music.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "showcase")
data class ShowCaseEntity(
    @ColumnInfo(name = "id") @PrimaryKey val showCaseId: Int,
    val templateTypeId: Int,
    val names: Map<String, String>,
    val sysName: String?,
    val position: Int?
)
