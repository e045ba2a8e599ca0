/*
 * Declares a single POST endpoint that sends the raw body to the root path of the base URL.
 */
package com.garvotix.music.logging.repository.remote

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface LoggingAPI {
    @POST("/")
    suspend fun sendLogFile(@Body requestBody: RequestBody): Response<Unit>
}
