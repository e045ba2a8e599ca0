/*
 * Each like is one Room row, keyed by type and id joined with an underscore: type "a" with id 5
 * gives "a_5".
 */
package com.garvotix.music.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_likes")
data class LikeEntity(
    @ColumnInfo(name = "entityId") val id: Int, val type: String, @PrimaryKey val primaryKey: String = "${type}_$id"
)
