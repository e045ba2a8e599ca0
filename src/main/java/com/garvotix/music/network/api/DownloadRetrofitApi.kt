/*
 * Retrofit call that fetches any full URL as a raw response body.
 */
package com.garvotix.music.network.api

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadRetrofitApi {
    /**
     * Without Streaming, Retrofit reads the whole body into memory before returning.
     */
    @Streaming
    @GET
    suspend fun getUrl(
        @Url url: String
    ): ResponseBody
}
