/*
 * Reads and watches the current language through the language repository and, when a new one is
 * chosen, saves it and then starts the push token worker.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.LanguageRepository
import kz.meltetra.music.data.worker.WorkerStarter
import kz.meltetra.music.domain.interactor.SelectLanguageInteractor

class SelectLanguageInteractorImpl internal constructor(
    private val languageRepository: LanguageRepository,
    private val workerStarter: WorkerStarter
) : SelectLanguageInteractor {

    override fun observeLanguage(): Observable<String> =
        languageRepository.observeLanguage()

    override fun getSelectedLanguage(): Single<String> =
        languageRepository.getCurrentLanguage()

    /**
     * fromRunnable defers the worker start until subscription and until the save completes, and a
     * failed save skips it.
     */
    override fun selectLanguage(lang: String): Completable =
        languageRepository.saveCurrentLanguage(lang)
            .andThen(
                Completable
                    .fromRunnable { workerStarter.startSendPushToken(true) }
            )
}
