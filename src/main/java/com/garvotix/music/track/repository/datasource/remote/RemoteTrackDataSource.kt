/*
 * Fetches a track's streaming link from the player API, sending the auth token stored in Prefs,
 * and wraps the returned link in TrackData.TrackUrl.
 */
package com.garvotix.music.track.repository.datasource.remote

import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.entity.playerEntities.StreamingLinkEntity
import com.garvotix.music.network.api.PlayerRetrofitApi
import com.garvotix.music.service.api.ServiceApi
import com.garvotix.music.track.model.TrackData

class RemoteTrackDataSource(
    serviceApi: ServiceApi,
    val prefs: Prefs
) : ITrackRemoteDataSource {

    /**
     * The Retrofit client is created once per instance and reused for every call.
     */
    private val service: PlayerRetrofitApi = serviceApi.createService(PlayerRetrofitApi::class.java)

    override suspend fun getTrackUrl(trackId: Int, qualityId: Int): TrackData.TrackUrl {
        return TrackData.TrackUrl(
            (service.getListenLink(prefs.jwtTokenAuth, trackId).data as StreamingLinkEntity).link
        )
    }


}
