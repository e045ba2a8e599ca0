/*
 * Sends listen events to the server and stores them in the local database when sending throws.
 * syncListenedTracks later uploads those stored rows and deletes them only after the upload
 * returns. Both paths send the JWT from preferences.
 */
package com.garvotix.music.analytics.server.repository.remote

import com.garvotix.music.analytics.server.model.ListenedTrackDTO
import com.garvotix.music.analytics.server.repository.local.IServerAnalyticLocalDataSource
import com.garvotix.music.analytics.server.repository.local.database.ListenedTrackEntity
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.repository.api.IServerAnalyticRemoteDataSource
import com.garvotix.music.service.api.ServiceApi
import org.koin.core.component.KoinComponent

class ServerAnalyticRemoteDataSource(
    private val preferences: Prefs,
    serviceApi: ServiceApi,
    private val localDataSource: IServerAnalyticLocalDataSource
) : IServerAnalyticRemoteDataSource, KoinComponent {
    private val service = serviceApi.createService(IServerAnalyticRetrofitAPI::class.java)

    override suspend fun addTracksToListened(listenedTracks: List<ListenedTrackDTO>) {
        try {
            // This return runs before any exception can occur, so without a saved user the events
            // are dropped rather than stored locally.
            if (listenedTracks.isEmpty() || preferences.user == null) return

            service.addTracksToListened(
                preferences.jwtTokenAuth,

                listenedTrackEntities = listenedTracks
            ).data
        } catch (t: Exception) {
            // Keep the tracks locally, marked as listened offline, for a later sync
            val localTracks = listenedTracks.map {
                ListenedTrackEntity(it.copy(isOnline = 2))
            }

            localDataSource.add(localTracks)
        }
    }

    override suspend fun syncListenedTracks() {
        val localTracks = localDataSource.getAllListenedTracks()
        val listenedTracks = localTracks.map {
            ListenedTrackDTO(it)
        }

        if (listenedTracks.isEmpty() || preferences.user == null) return

        // There is no try here. If the upload throws, the exception reaches the caller and the
        // delete below is skipped, so the rows stay for the next sync.
        service.addTracksToListened(
            preferences.jwtTokenAuth,

            listenedTrackEntities = listenedTracks
        ).data

        // Ids come from the rows read at the start, so rows added during the upload are not
        // deleted and wait for the next sync.
        val ids = localTracks.map {
            it.id
        }

        localDataSource.deleteListenedTrackById(ids)
    }
}
