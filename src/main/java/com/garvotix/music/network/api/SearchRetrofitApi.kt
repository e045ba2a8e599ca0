/*
 * Declares Retrofit suspend endpoints: one fetches a user's track history from the versioned API,
 * and one runs a paged search against a separately configured search host.
 */
package com.garvotix.music.network.api

import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.entity.searchEntities.SearchEntity
import com.garvotix.music.entity.searchEntities.TrackHistoryEntity
import com.garvotix.music.repository.remote.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface SearchRetrofitApi {

    /**
     * Because version has a default but comes before limited, callers must pass limited by name.
     */
    @GET("/{version}/user/getTrackHistory")
    suspend fun getTrackHistory(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("limited") limited: Int
    ): Response<TrackHistoryEntity>


    @GET
    suspend fun search(
        @Url searchApi:String = (RemoteConfig.SERVICE_SEARCH_URL.ifEmpty { null }
            ?: DEFAULT_SEARCH_URL).plus("v1/search"),
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("includeTypes[]") artists: String,
        @Query("includeTypes[]") albums: String,
        @Query("includeTypes[]") tracks: String,
    ): retrofit2.Response<SearchEntity>


    companion object {
        private const val DEFAULT_SEARCH_URL = "https://search.streaming.example/"
    }
}
