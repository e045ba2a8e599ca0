/*
 * Declares suspend calls for track playback: fetching a listen or download link for one track id,
 * and lyrics for several ids at once. Paths are fixed at v2 rather than taken from
 * FlavorConstants.
 */
package com.garvotix.music.network.api

import com.garvotix.music.entity.playerEntities.StreamingLinkEntity
import com.garvotix.music.entity.playerEntities.TrackLyricsDto
import com.garvotix.music.repository.remote.Response
import com.garvotix.music.repository.remote.ResponseWithCollection
import java.util.ArrayList
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface PlayerRetrofitApi {

    @GET("/v2/player/getListenLink")
    suspend fun getListenLink(
        @Header("Authorization") jwtToken: String,
        @Query("trackId") trackId: Int
    ): Response<StreamingLinkEntity>

    @GET("/v2/player/getDownloadLink")
    suspend fun getDownloadLink(
        @Header("Authorization") jwtToken: String,
        @Query("trackId") trackId: Int
    ): Response<StreamingLinkEntity>

    /**
     * Without a leading slash this path resolves against the base URL's path, not the host root;
     * the list is sent as one trackIds entry per id.
     */
    @GET("v2/player/getLyrics")
    suspend fun getLyrics(
        @Header("Authorization") jwtToken: String,
        @Query("trackIds") trackIds: ArrayList<Int>
    ): ResponseWithCollection<Nothing, Map<String, List<TrackLyricsDto>>>
}
