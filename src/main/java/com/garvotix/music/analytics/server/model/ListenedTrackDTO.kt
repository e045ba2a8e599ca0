/*
 * The listened-track record in the server's JSON form, with the Gson field names set by
 * SerializedName. It is built either from a row kept on the device or, through the companion's
 * invoke, from the player's values, so both paths give the same wire shape.
 */
package com.garvotix.music.analytics.server.model

import com.garvotix.music.analytics.server.repository.local.database.ListenedTrackEntity
import com.google.gson.annotations.SerializedName

/** A listened track as the server's analytics takes it. [isOnline] is 1 when listened online, 2 when offline. */
data class ListenedTrackDTO(
    @SerializedName("track_id") val trackId: Int,
    @SerializedName("listened") val listened: Int,
    @SerializedName("listen_at") val listenAt: Long,
    @SerializedName("is_online") val isOnline: Int = 1,
    @SerializedName("source_id") val sourceId: Int? = null,
    @SerializedName("source_type") val sourceType: String? = null,
    @SerializedName("source_sys_name") val sourceSysName: String? = null,
    @SerializedName("completed") val completed: Int = 0,
) {
    /**
     * completed is not read from the entity, so it keeps its default of 0.
     */
    constructor(entity: ListenedTrackEntity) : this(
        trackId = entity.trackId,
        listened = entity.listened,
        listenAt = entity.listenAt,
        isOnline = entity.isOnline,
        sourceId = entity.sourceId,
        sourceType = entity.sourceType,
        sourceSysName = entity.sourceSysName,
    )

    /**
     * Because invoke is an operator, ListenedTrackDTO(clientTrackId = ..., ...) reads like a
     * constructor call; isOnline is not passed and stays 1.
     */
    companion object {
        /** The player's form: the track, the seconds listened, when, and the list it was played from. */
        operator fun invoke(
            clientTrackId: Int,
            listenedSeconds: Int,
            listenedAt: Long,
            completed: Int,
            trackListId: Int?,
            sourceType: String?,
            sourceQuery: String?,
        ) = ListenedTrackDTO(
            trackId = clientTrackId,
            listened = listenedSeconds,
            listenAt = listenedAt,
            sourceId = trackListId,
            sourceType = sourceType,
            sourceSysName = sourceQuery,
            completed = completed,
        )
    }
}
