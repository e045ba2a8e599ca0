/*
 * Retrofit contract that uploads a batch of listen events to the analytics server in one POST.
 */
package com.garvotix.music.analytics.server.repository.remote

import com.garvotix.music.analytics.server.model.ListenedTrackDTO
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.repository.remote.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface IServerAnalyticRetrofitAPI {
    /**
     * The version path segment defaults to FlavorConstants.apiVersion. Callers pass only the
     * Authorization token and name the body argument so the default is used.
     */
    @POST("/{version}/listened/addTracksToListened")
    suspend fun addTracksToListened(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Body listenedTrackEntities: List<ListenedTrackDTO>
    ): Response<*>
}
