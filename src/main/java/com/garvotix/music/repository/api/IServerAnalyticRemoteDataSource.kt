/*
 * Accepts listened-track records and separately syncs listened tracks; both calls suspend and
 * return Unit.
 */
package com.garvotix.music.repository.api

import com.garvotix.music.analytics.server.model.ListenedTrackDTO

interface IServerAnalyticRemoteDataSource {
    suspend fun syncListenedTracks()
    suspend fun addTracksToListened(listenedTracks: List<ListenedTrackDTO>)
}
