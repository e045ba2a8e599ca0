/*
 * Background job that records one app opening through InfoRepository. It takes the repository from
 * Koin at run time and blocks the worker thread until the save completes.
 */
package kz.meltetra.music.data.impl.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import kz.meltetra.music.data.repository.InfoRepository
import org.koin.mp.KoinPlatform

internal class AppOpenedWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : Worker(appContext, workerParams) {

    /**
     * Any exception, including a failed save raised by blockingAwait, returns Result.failure, so
     * WorkManager does not retry this request.
     */
    override fun doWork(): Result {
        return try {
            val repository = KoinPlatform.getKoin().get<InfoRepository>()
            repository.saveAppOpened().blockingAwait()
            Result.success()
        } catch (_: Exception) {
            Result.failure()
        }
    }
}
