/*
 * Passes listened-track calls straight to the remote analytics data source; the repository adds no
 * logic of its own.
 */
package com.garvotix.music.analytics.server.repository

import com.garvotix.music.analytics.server.model.ListenedTrackDTO
import com.garvotix.music.repository.api.IServerAnalyticRemoteDataSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ServerAnalyticRepository : IServerAnalyticRepository, KoinComponent {
    /**
     * Resolved from Koin on first use, not at construction.
     */
    private val remoteDataSource: IServerAnalyticRemoteDataSource by inject()

    override suspend fun markTrackAsListened(listenedTracks: List<ListenedTrackDTO>) =
        remoteDataSource.addTracksToListened(listenedTracks)

    override suspend fun syncListenedTracks() = remoteDataSource.syncListenedTracks()
}
