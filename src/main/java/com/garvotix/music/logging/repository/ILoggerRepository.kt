/*
 * Contract for uploading a log file and returning the raw HTTP response.
 */
package com.garvotix.music.logging.repository

import java.io.File

import retrofit2.Response

interface ILoggerRepository {
    suspend fun sendLogs(file: File): Response<Unit>
}
