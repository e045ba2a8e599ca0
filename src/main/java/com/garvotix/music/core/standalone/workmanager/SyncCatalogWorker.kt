/*
 * Runs one of three catalogue syncs in a one-time job, chosen by the KEY_SYNC input: the showcase
 * groups, the tracks of each selection id the database returns, or the Stingray channel list. Each
 * kind is enqueued as unique work named after the kind itself. Different kinds therefore run side
 * by side, while the policy merges repeated requests of one kind. Any exception makes WorkManager
 * retry the job.
 */
package com.garvotix.music.core.standalone.workmanager

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.garvotix.music.db.dao_api.CatalogDaoApi
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.CatalogApi
import com.garvotix.music.repository.api.StingrayChannelsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

/**
 * Brings the local catalogue up to date with the backend: the showcases and their selections, the tracks of the
 * "now listening" selections, or the Stingray channels.
 */
class SyncCatalogWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {

    private val catalogApi by inject<CatalogApi>()
    private val catalogDaoApi by inject<CatalogDaoApi>()
    private val stingrayChannelsRepository by inject<StingrayChannelsRepository>()

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // A missing or unknown value matches no branch, and the job still succeeds.
            when (inputData.getString(KEY_SYNC)) {
                SYNC_CATALOG -> catalogApi.syncSelectionGroup()
                // Selections are synced one after another; the first failure skips the rest, and
                // the retry starts again from the first.
                SYNC_SELECTION -> catalogDaoApi.getSelectionOfSejcasSlusaut().forEach { selectionId ->
                    catalogApi.syncSelectionTracks(selectionId, false)
                }
                SYNC_STINGRAY -> stingrayChannelsRepository.syncChannelsList()
            }
            Result.success()
        } catch (e: Exception) {
            logError(e)
            Result.retry()
        }
    }

    companion object {
        private const val KEY_SYNC = "KEY_SYNC"
        private const val SYNC_CATALOG = "SYNC_CATALOG"
        private const val SYNC_SELECTION = "SYNC_SELECTION"
        private const val SYNC_STINGRAY = "SYNC_STINGRAY"

        private val workManager
            get() = KoinJavaComponent.get<InstanceWorkerManager>(InstanceWorkerManager::class.java).workManager

        /** Syncs the showcases; [force] replaces a sync that already waits. */
        fun initCatalogSyncWorker(force: Boolean = false) {
            // REPLACE cancels a catalogue sync that waits or runs and queues this one; KEEP drops
            // this request while one exists.
            enqueue(SYNC_CATALOG, if (force) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP)
        }

        fun initSelectionSyncWorker() {
            enqueue(SYNC_SELECTION, ExistingWorkPolicy.KEEP)
        }

        fun initStingraySyncWorker() {
            enqueue(SYNC_STINGRAY, ExistingWorkPolicy.KEEP)
        }

        private fun enqueue(sync: String, policy: ExistingWorkPolicy) {
            val request = OneTimeWorkRequest.Builder(SyncCatalogWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInputData(Data.Builder().putString(KEY_SYNC, sync).build())
                .build()
            // The sync kind doubles as the unique-work name, so KEY_SYNC and the name always
            // match.
            workManager.enqueueUniqueWork(sync, policy, request)
        }
    }
}
