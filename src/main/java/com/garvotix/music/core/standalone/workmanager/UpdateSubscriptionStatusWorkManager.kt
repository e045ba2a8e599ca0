/*
 * Refreshes the signed-in user's subscription status in the background through WorkManager.
 * initWorker checks that a user is signed in and then enqueues one unique job that needs a network
 * connection. The job fetches the status using the stored JWT and saves it onto the current user,
 * if there is one. It asks WorkManager for a retry on any exception.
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
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.extension.saveSubInfo
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.AuthorizeApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

class UpdateSubscriptionStatusWorkManager(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params), KoinComponent {
    private val prefs by inject<Prefs>()
    private val authorizeApi by inject<AuthorizeApi>()


    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            val newStatus = authorizeApi.getSubscriptionStatus(prefs.jwtTokenAuth)
            val oldUser = Auth.getUser()
            // With no current user, the fetched status is dropped, yet the job still counts as a
            // success.
            oldUser?.let {
                oldUser.saveSubInfo(prefs, newStatus)
            }
            Result.success()
        } catch (e: Exception) {
            logError(e)
            // Retry covers failures from saveSubInfo as well as from the network call.
            Result.retry()
        }
    }

    companion object {
        private const val UPDATE_STATUS_WORKER = "UPDATE_STATUS_WORKER"
        /**
         * Resolved from Koin when the companion is first used, so the module that provides
         * InstanceWorkerManager must be loaded before initWorker runs.
         */
        private val workManager =
            KoinJavaComponent.get<InstanceWorkerManager>(InstanceWorkerManager::class.java).updateStatusWorkManager

        fun initWorker() {
            if (Auth.isAuth()) {
                enqueueUpdatingStatus()
            }
        }

        private fun enqueueUpdatingStatus() {
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            val myWorkRequest = OneTimeWorkRequest.Builder(UpdateSubscriptionStatusWorkManager::class.java)
                .setConstraints(constraints)
                .setInputData(Data.Builder().build())
                .build()

            // REPLACE cancels any pending or running job with this name, so repeated calls keep
            // only the newest request.
            workManager.enqueueUniqueWork(
                UPDATE_STATUS_WORKER,
                ExistingWorkPolicy.REPLACE,
                myWorkRequest
            )
        }
    }

}
