/*
 * Runs the startup checks and, once they succeed, starts background work. Two independent reads,
 * whether onboarding was shown and which API version is required, are combined into a pair of
 * flags. Only a successful result starts the download service and the workers.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlin.Pair
import kz.meltetra.music.data.repository.InfoRepository
import kz.meltetra.music.data.repository.LocalSettingsRepository
import kz.meltetra.music.data.service.ServiceStarter
import kz.meltetra.music.data.worker.WorkerStarter
import kz.meltetra.music.domain.interactor.SplashInteractor

class SplashInteractorImpl(
    private val settingsRepository: LocalSettingsRepository,
    private val infoRepository: InfoRepository,
    private val serviceStarter: ServiceStarter,
    private val workerStarter: WorkerStarter
) : SplashInteractor {

    companion object {
        /**
         * Compared with the required version, and a required value above this one means an update
         * is needed.
         */
        private const val CURRENT_API_VERSION = 1
    }

    /**
     * The pair puts the update flag first and the onboarding flag second, so with onboarding
     * already shown and a required version of 2 it yields (true, false).
     */
    override fun initialize(): Single<Pair<Boolean, Boolean>> =
        Single
            .zip(
                settingsRepository
                    .getOnboardingShown()
                    .map { !it },
                infoRepository
                    .getRequiredVersion()
                    .map { CURRENT_API_VERSION < it },
                { isOnboardingRequired, isUpdateRequired ->
                    isUpdateRequired to isOnboardingRequired
                }
            )
            .doOnSuccess {
                serviceStarter.startDownload()
                workerStarter.startSaveAppOpened()
                workerStarter.startStatisticUpload()
                workerStarter.startSyncFavoritesForSaved()
                workerStarter.startSendPushToken()
            }

    override fun setOnboardingShown(): Completable =
        settingsRepository.setOnboardingShown()
}
