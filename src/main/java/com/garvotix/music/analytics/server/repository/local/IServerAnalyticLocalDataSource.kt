package com.garvotix.music.analytics.server.repository.local

import com.garvotix.music.analytics.server.repository.local.database.ListenedTrackEntity

/** The listened tracks kept on the device until the server takes them. */
interface IServerAnalyticLocalDataSource {
    suspend fun add(listenedTracks: List<ListenedTrackEntity>)
    suspend fun getAllListenedTracks(): List<ListenedTrackEntity>
    suspend fun deleteListenedTrackById(ids: List<Int>)
}
