/*
 * Sends pending statistics by calling StatisticRepository.sendPage repeatedly until it returns
 * false. sendPage takes no page argument, so the repository decides what each call sends.
 */
package kz.meltetra.music.data.impl.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import kz.meltetra.music.data.repository.StatisticRepository
import org.koin.mp.KoinPlatform

internal class UploadStatisticWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        return try {
            val repository = KoinPlatform.getKoin().get<StatisticRepository>()
            var hasNext = true
            // An exception from any page stops the loop, and the whole work is reported as failed.
            while (hasNext) {
                hasNext = repository.sendPage().blockingGet()
            }
            Result.success()
        } catch (_: Exception) {
            Result.failure()
        }
    }
}
