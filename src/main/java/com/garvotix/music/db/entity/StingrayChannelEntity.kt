/*
 * Holds one Room row per channel in table "stingray_channels", keyed by string id, with all
 * columns non-null.
 */
package com.garvotix.music.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "stingray_channels")
data class StingrayChannelEntity(
    @PrimaryKey val id: String,
    val name: String,
    val coverUrl: String,
    val genre: String,
    val position: Int,
)
