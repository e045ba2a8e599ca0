/*
 * Runs the favorites-for-saved update page by page for an authorized user, asking
 * FavoritesRepository to handle PAGE_SIZE items at a time until it reports no further page. An
 * unauthorized user finishes at once with success.
 */
package kz.meltetra.music.data.impl.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import kz.meltetra.music.data.repository.FavoritesRepository
import kz.meltetra.music.data.repository.ProfileRepository
import org.koin.mp.KoinPlatform

internal class SyncFavoritesForSavedWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        return try {
            val koin = KoinPlatform.getKoin()
            val profileRepository = koin.get<ProfileRepository>()
            val isAuthorized = profileRepository.isAuthorized().blockingGet()
            if (isAuthorized) {
                val repository = koin.get<FavoritesRepository>()
                var hasNext = true
                var page = 0
                // Pages go 0, 1, 2 and so on: if page 2 returns false, the loop stops after three
                // calls. An exception on any page ends the loop with failure, and the pages before
                // it stay processed.
                while (hasNext) {
                    hasNext = repository.updateFavoritesForSaved(
                        page = page,
                        pageSize = PAGE_SIZE
                    ).blockingGet()
                    page++
                }
            }
            Result.success()
        } catch (_: Exception) {
            Result.failure()
        }
    }

    companion object {
        /**
         * Number of items requested per page in each updateFavoritesForSaved call.
         */
        private const val PAGE_SIZE = 100
    }
}
