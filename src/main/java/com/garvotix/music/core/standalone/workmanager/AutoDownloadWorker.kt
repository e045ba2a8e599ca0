/*
 * Once a day, hands every liked track that is not yet downloaded to DownloadWorker as one
 * liked-tracks download. initWorker enqueues the periodic request once and records that in Prefs,
 * so later calls return at once. doWork only reads the liked tracks from the database and enqueues
 * them; DownloadWorker does the file transfer.
 */
package com.garvotix.music.core.standalone.workmanager

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkerParameters
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.logging.logError
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

/**
 * Once a day, on an unmetered network, downloads the liked tracks that are not downloaded yet
 * (the liked tracks' download: content type 6, id 0).
 */
class AutoDownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {

    private val likeDaoApi by inject<LikeDaoApi>()

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // Ids of the liked tracks whose isDownloaded is false: likes 4, 7 and 9, with only 7
            // downloaded, give [4, 9].
            val toDownload = likeDaoApi.getLikedTracks().filter { !it.isDownloaded }.map { it.id }
            if (toDownload.isNotEmpty()) {
                // KEEP leaves in place a liked-tracks download that is already queued or running,
                // so this run adds nothing then.
                DownloadWorker.startWorkListTrack(toDownload, LIKED_TRACKS_TYPE, 0, ExistingWorkPolicy.KEEP)
            }
            Result.success()
        } catch (e: Exception) {
            logError(e)
            // A failure of the database read or of the enqueue makes WorkManager run this again
            // later.
            Result.retry()
        }
    }

    companion object {
        private const val AUTO_DOWNLOAD_WORKER = "AUTO_DOWNLOAD_WORKER"
        private const val LIKED_TRACKS_TYPE = 6

        /** Schedules the daily auto-download, once. */
        fun initWorker() {
            val prefs = KoinJavaComponent.get<Prefs>(Prefs::class.java)
            if (prefs.isAutoDownloadScheduled) return

            val request = PeriodicWorkRequest.Builder(AutoDownloadWorker::class.java, 1, TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.UNMETERED).build())
                .build()
            KoinJavaComponent.get<InstanceWorkerManager>(InstanceWorkerManager::class.java).workManager
                .enqueueUniquePeriodicWork(AUTO_DOWNLOAD_WORKER, ExistingPeriodicWorkPolicy.KEEP, request)
            // Set only after enqueueing, so a throw before this line leaves the flag false and the
            // next call schedules again.
            prefs.isAutoDownloadScheduled = true
        }
    }
}
