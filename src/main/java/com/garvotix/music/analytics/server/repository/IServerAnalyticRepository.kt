package com.garvotix.music.analytics.server.repository

import com.garvotix.music.analytics.server.model.ListenedTrackDTO

/** The server's analytics: the listened tracks. */
interface IServerAnalyticRepository {
    suspend fun markTrackAsListened(listenedTracks: List<ListenedTrackDTO>)
    suspend fun syncListenedTracks()
}
