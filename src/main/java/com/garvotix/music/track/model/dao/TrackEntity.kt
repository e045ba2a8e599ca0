/*
 * Declares the Room row stored in the tracks table, keyed by the integer id.
 */
package com.garvotix.music.track.model.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only id, name, sysName and hasLyric must hold values; the other columns may be null.
 */
@Entity(tableName = "tracks")
data class TrackEntity(
    @PrimaryKey val id: Int,
    val name: String,
    val cover: String?,
    val sysName: String,
    val albumId: Int?,
    val movement: Int?,
    val isNew: Boolean?,
    val isTop: Boolean?,
    val hasLyric: Boolean,
    val fileType: String?,
)
