/*
 * Uploads a log file through a Retrofit LoggingAPI created once from LoggerRemoteServiceAPI,
 * moving the call onto the IO dispatcher.
 */
package com.garvotix.music.logging.repository

import com.garvotix.music.logging.repository.remote.LoggerRemoteServiceAPI
import com.garvotix.music.logging.repository.remote.LoggingAPI

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Response

class LoggerRepository(serviceApi: LoggerRemoteServiceAPI) : ILoggerRepository {

    private val service: LoggingAPI = serviceApi.createService(LoggingAPI::class.java)

    override suspend fun sendLogs(file: File): Response<Unit> = withContext(Dispatchers.IO) {
        // The body has no media type, and OkHttp reads the file's bytes when it writes the
        // request.
        service.sendLogFile(file.asRequestBody())
    }
}
