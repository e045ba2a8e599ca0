/*
 * Fetches the current Firebase messaging token and sends it to the server through
 * ProfileRepository when it differs from the locally saved token or a refresh is requested, then
 * stores it locally. The repositories come from Koin, and every step blocks on WorkManager's
 * background thread.
 */
package kz.meltetra.music.data.impl.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import kz.meltetra.music.data.repository.LocalSettingsRepository
import kz.meltetra.music.data.repository.ProfileRepository
import org.koin.mp.KoinPlatform

internal class PushTokenWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        return try {
            val koin = KoinPlatform.getKoin()
            val repository = koin.get<ProfileRepository>()
            val localSettingsRepository = koin.get<LocalSettingsRepository>()
            // Tasks.await blocks until the token task finishes and throws if it fails, which lands
            // in the catch block below.
            val newToken = Tasks.await(FirebaseMessaging.getInstance().token)
            val oldToken = localSettingsRepository.getSavedPushToken()
            val isRefresh = inputData.getBoolean(KEY_REFRESH, false)
            // Example: if the saved token equals the new one and KEY_REFRESH is false, nothing is
            // sent. A null saved token never equals the fetched token, so it triggers a send.
            if (isRefresh || newToken != oldToken) {
                repository.sendToken(newToken).blockingAwait()
                // The token is saved only after sendToken succeeds, so a failed send keeps the old
                // value and the next run compares against it again.
                localSettingsRepository.savePushToken(newToken)
            }
            Result.success()
        } catch (_: Exception) {
            Result.failure()
        }
    }

    companion object {
        const val KEY_REFRESH = "KEY_REFRESH"
        private const val PAGE_SIZE = 100
    }
}
