/*
 * Schedules a background upload of the log file by enqueueing a one-shot UploadLogsWorker request
 * on the WorkManager from InstanceWorkerManager. The request waits for a network connection and
 * retries with linear backoff. Scheduling runs in an IO coroutine, so sendLogs returns at once and
 * any error is only reported to the logger.
 */
package com.garvotix.music.logging.manager

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.garvotix.music.core.standalone.workmanager.InstanceWorkerManager
import com.garvotix.music.logging.logger.ILogger
import com.garvotix.music.logging.worker.UploadLogsWorker

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.java.KoinJavaComponent

class LoggerManager(private val logger: ILogger) : ILoggerManager, KoinComponent {

    /**
     * Resolved through Koin when the class is constructed, so InstanceWorkerManager must already
     * be registered by then.
     */
    private val workManager: WorkManager =
        KoinJavaComponent.get<InstanceWorkerManager>(InstanceWorkerManager::class.java).workManager

    override fun sendLogs() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // With linear backoff, each retry waits one minute longer than the previous one,
                // for example 1, 2, then 3 minutes.
                val workRequest =
                    OneTimeWorkRequestBuilder<UploadLogsWorker>()
                        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                        .setBackoffCriteria(
                            BackoffPolicy.LINEAR,
                            1,
                            TimeUnit.MINUTES
                        )
                        .build()

                // The unique name is the new request's own id, so each call enqueues a separate
                // upload.
                workManager.enqueueUniqueWork(workRequest.id.toString(), ExistingWorkPolicy.REPLACE, workRequest)
            } catch (e: Exception) {
                logger.error(e)
            }
        }
    }
}
