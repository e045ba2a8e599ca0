/*
 * Runs one unique one-time job per content. The job downloads the listed track ids in order, skips
 * those the database already marks as downloaded, and broadcasts a percentage after each track.
 * startWorkListTrack packs the content type, content id and track ids into the input data under
 * one name, used as both the unique-work name and the tag; stopWork and isRunningWork look the job
 * up by that name. A failed track does not stop the rest, and the run ends with a retry so the
 * next attempt fetches only what is still missing.
 */
package com.garvotix.music.core.standalone.workmanager

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.util.LocalStorageUtils
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.entity.downloadEntities.Download as FileDownload
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.DownloadApi
import com.garvotix.music.repository.api.PlayerApi
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

/**
 * Downloads the tracks of a content (a track, album, playlist or selection) into the music storage, one by one,
 * and records each in the user's downloads. It reports its progress with the broadcasts that
 * DownloadIntentReceiveHelper listens to (KEY_DOWNLOAD_TYPE, KEY_DOWNLOAD_ID, KEY_DOWNLOAD_PROGRESS).
 * Its unique name and tag is Download.getName(type, id).
 */
class DownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {

    private val downloadDaoApi by inject<DownloadDaoApi>()
    private val playerApi by inject<PlayerApi>()
    private val downloadApi by inject<DownloadApi>()
    private val localStorageUtils by inject<LocalStorageUtils>()
    private val bm by inject<LocalBroadcastManager>()

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Missing input falls back to content type 1 and id 0. A missing id array gives an empty
        // list, so the run succeeds at once and sends no broadcast.
        val type = inputData.getInt(KEY_TYPE, 1)
        val id = inputData.getInt(KEY_ID, 0)
        val trackIds = inputData.getIntArray(KEY_TRACK_IDS)?.toList().orEmpty()
        var failed = false

        trackIds.forEachIndexed { index, trackId ->
            if (isStopped) return@withContext Result.failure()
            try {
                if (!downloadDaoApi.isDownloadedTrack(trackId)) {
                    downloadTrack(trackId)
                }
            } catch (e: Exception) {
                logError(e)
                failed = true
            }
            // Also sent after a failed track. Integer division gives 33, 66 and 100 for 3 tracks,
            // and the list is non-empty inside this loop, so the divisor is never zero.
            sendProgress(type, id, (index + 1) * 100 / trackIds.size)
        }
        // A retry runs the whole list again, and the isDownloadedTrack check above skips the
        // tracks that finished.
        if (failed) Result.retry() else Result.success()
    }

    private suspend fun downloadTrack(trackId: Int) {
        // The track is fetched into a temporary file and moved to its final path only once it is
        // complete.
        val file = localStorageUtils.getTempTrackFile(trackId) ?: throw IllegalStateException("No storage for track $trackId")
        val target = localStorageUtils.getTrackFile(trackId) ?: throw IllegalStateException("No storage for track $trackId")
        val url = playerApi.getDownloadLink(trackId)
        downloadApi.downloadFile(url, file).collect { state ->
            if (state is FileDownload.Finished) {
                // When renaming fails, for example across file systems, the data is copied over
                // the target and the temporary file is deleted.
                if (!state.file.renameTo(target)) {
                    state.file.copyTo(target, overwrite = true)
                    state.file.delete()
                }
                // Only a Finished state records the track; if the flow ends without one, nothing
                // is recorded and no error is raised.
                downloadDaoApi.insertDownloadedTrack(trackId)
            }
        }
    }

    private fun sendProgress(type: Int, id: Int, progress: Int) {
        bm.sendBroadcast(Intent(ACTION_DOWNLOAD_PROGRESS).apply {
            putExtra("KEY_DOWNLOAD_TYPE", type)
            putExtra("KEY_DOWNLOAD_ID", id)
            putExtra("KEY_DOWNLOAD_PROGRESS", progress)
        })
    }

    companion object {
        private const val ACTION_DOWNLOAD_PROGRESS = "ACTION_DOWNLOAD_PROGRESS"
        private const val KEY_TYPE = "KEY_TYPE"
        private const val KEY_ID = "KEY_ID"
        private const val KEY_TRACK_IDS = "KEY_TRACK_IDS"

        private val workManager
            get() = KoinJavaComponent.get<InstanceWorkerManager>(InstanceWorkerManager::class.java).workManager

        /** Downloads one track (content type 1). */
        fun startWorkTrack(track: Track) {
            startWorkListTrack(listOf(track.id), 1, track.id, ExistingWorkPolicy.KEEP)
        }

        /** Downloads the given tracks of the content [id] of type [downloadType]. */
        fun startWorkListTrack(trackIds: List<Int>, downloadType: Int, id: Int, policy: ExistingWorkPolicy) {
            val name = Download.getName(downloadType, id)
            val request = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInputData(
                    Data.Builder()
                        .putInt(KEY_TYPE, downloadType)
                        .putInt(KEY_ID, id)
                        .putIntArray(KEY_TRACK_IDS, trackIds.toIntArray())
                        .build()
                )
                .addTag(name)
                .build()
            // With KEEP, a second request for the same content while one waits or runs is dropped,
            // together with its track list.
            workManager.enqueueUniqueWork(name, policy, request)
        }

        fun stopWork(id: Int, downloadType: Int) {
            workManager.cancelUniqueWork(Download.getName(downloadType, id))
        }

        /** Whether a download with this tag waits or runs. */
        fun isRunningWork(tag: String): Boolean = try {
            workManager.getWorkInfosByTag(tag).get()
                .any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED }
        } catch (e: Exception) {
            logError(e)
            false
        }
    }
}
