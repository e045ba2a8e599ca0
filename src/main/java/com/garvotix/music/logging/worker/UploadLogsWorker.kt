/*
 * Runs the log upload inside WorkManager. It sends the logger's file through the injected
 * repository and turns the outcome into a Result. An unsuccessful response asks for a retry, while
 * any thrown error, or too many attempts, ends the work as failed.
 */
package com.garvotix.music.logging.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.garvotix.music.logging.logger.ILogger
import com.garvotix.music.logging.repository.ILoggerRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UploadLogsWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters), KoinComponent {

    private val repository: ILoggerRepository by inject()
    private val logger: ILogger by inject()

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                val response = repository.sendLogs(logger.getFile())
                when {
                    // runAttemptCount starts at 0, so the run where it reaches 10 is the eleventh,
                    // and that run fails even if its upload succeeded.
                    runAttemptCount >= 10 -> {
                        logger.error("Sending logs failed more than 10 times")
                        Result.failure()
                    }
                    response.isSuccessful -> Result.success()
                    else -> Result.retry()
                }
            } catch (e: Throwable) {
                logger.error(e)
                Result.failure()
            }
        }
    }
}
