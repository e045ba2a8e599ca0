package com.garvotix.music.analytics.server.repository.local.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garvotix.music.analytics.server.model.ListenedTrackDTO

@Entity(tableName = "listened")
data class ListenedTrackEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo(name = "track_id")
    val trackId: Int,
    @ColumnInfo(name = "listened")
    val listened: Int,
    @ColumnInfo(name = "listen_at")
    val listenAt: Long,
    @ColumnInfo(name = "is_online")
    val isOnline: Int,
    @ColumnInfo(name = "source_id")
    val sourceId: Int?,
    @ColumnInfo(name = "source_type")
    val sourceType: String?,
    @ColumnInfo(name = "source_sys_name")
    val sourceSysName: String?,
) {
    /**
     * Copies every DTO field except id, so id stays 0 and Room assigns a fresh key on insert.
     * Storing the same DTO twice therefore gives two rows, not a conflict.
     */
    constructor(listenedTrackEntity: ListenedTrackDTO) : this(
        trackId = listenedTrackEntity.trackId,
        listened = listenedTrackEntity.listened,
        listenAt = listenedTrackEntity.listenAt,
        isOnline = listenedTrackEntity.isOnline,
        sourceId = listenedTrackEntity.sourceId,
        sourceType = listenedTrackEntity.sourceType,
        sourceSysName = listenedTrackEntity.sourceSysName
    )
}
