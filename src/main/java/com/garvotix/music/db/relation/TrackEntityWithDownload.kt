/*
 * Room result type joining a track row to its optional download record.
 */
package com.garvotix.music.db.relation

import androidx.room.Embedded
import androidx.room.Relation
import com.garvotix.music.db.entity.DownloadEntity
import com.garvotix.music.track.model.dao.TrackEntity

/**
 * There is no junction here: DownloadEntity.entityId is compared directly with the track id, and
 * downloadDB is null when no download row matches.
 */
data class TrackEntityWithDownload(
    @Embedded val trackDB: TrackEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "entityId",
    )
    val downloadDB: DownloadEntity?,
)
