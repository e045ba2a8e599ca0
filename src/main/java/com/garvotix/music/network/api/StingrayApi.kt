/*
 * Lists channels grouped under string keys and fetches a link for one channel id; both paths lack
 * a leading slash, so they resolve under the base URL's path.
 */
package com.garvotix.music.network.api

import com.garvotix.music.repository.dto.StingrayChannelDto
import com.garvotix.music.repository.remote.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface StingrayApi {

    @GET("v2/stingray/channels")
    suspend fun getChannelsList(
        @Header("Authorization") jwtToken: String
    ): Response<Map<String, List<StingrayChannelDto>>>

    @GET("v2/stingray/hls")
    suspend fun getChannelLink(
        @Header("Authorization") jwtToken: String,
        @Query("channelId") channelId: String
    ): Response<Map<String, String>>
}
