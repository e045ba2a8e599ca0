/*
 * Schedules the background workers as one-time WorkManager requests that wait for a connected
 * network. Statistic upload, favorites sync and push-token requests carry a tag, and each call
 * first cancels work with that tag, so a new call replaces an earlier request of the same kind.
 * App-opened requests carry no tag, and every call adds another.
 */
package kz.meltetra.music.data.impl.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import kz.meltetra.music.data.worker.WorkerStarter

internal class WorkerStarterImpl(
    private val context: Context,
) : WorkerStarter {

    override fun startClearCache() {
    }

    /**
     * Cancelling by tag before enqueueing means repeated calls replace a pending upload instead of
     * stacking several.
     */
    override fun startStatisticUpload() {
        val workManager = WorkManager.getInstance(context)
        workManager.cancelAllWorkByTag(TAG_STATISTIC)
        workManager.enqueue(
            OneTimeWorkRequestBuilder<UploadStatisticWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .addTag(TAG_STATISTIC)
                .build()
        )
    }

    /**
     * There is no tag or cancellation here, so two calls made before the network connects queue
     * two separate AppOpenedWorker runs.
     */
    override fun startSaveAppOpened() {
        val workManager = WorkManager.getInstance(context)
        workManager.enqueue(
            OneTimeWorkRequestBuilder<AppOpenedWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
        )
    }

    override fun startSyncFavoritesForSaved() {
        val workManager = WorkManager.getInstance(context)
        workManager.cancelAllWorkByTag(TAG_FAVORITES_FOR_SAVED)
        workManager.enqueue(
            OneTimeWorkRequestBuilder<SyncFavoritesForSavedWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .addTag(TAG_FAVORITES_FOR_SAVED)
                .build()
        )
    }

    /**
     * refresh reaches the worker as input data under PushTokenWorker.KEY_REFRESH. When it is true,
     * the token is sent even if it matches the saved one.
     */
    override fun startSendPushToken(refresh: Boolean) {
        val workManager = WorkManager.getInstance(context)
        workManager.cancelAllWorkByTag(TAG_PUSH_TOKEN)
        workManager.enqueue(
            OneTimeWorkRequestBuilder<PushTokenWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .addTag(TAG_PUSH_TOKEN)
                .setInputData(
                    workDataOf(
                        PushTokenWorker.KEY_REFRESH to refresh,
                    )
                )
                .build()
        )
    }

    companion object {
        /**
         * Each tag marks one kind of request for cancelAllWorkByTag, so the three values must stay
         * distinct.
         */
        private const val TAG_STATISTIC = "TAG_STATISTIC"
        private const val TAG_PUSH_TOKEN = "TAG_PUSH_TOKEN"
        private const val TAG_FAVORITES_FOR_SAVED = "TAG_FAVORITES_FOR_SAVED"
    }
}
