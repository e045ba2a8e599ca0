/*
 * Declares the language selection contract: the known language codes, plus Rx calls to store a
 * choice, read it once and observe later changes.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface SelectLanguageInteractor {
    companion object {
        const val LANG_KK = "kk"
        const val LANG_RU = "ru"
        const val LANG_EN = "en"

        val AVAILABLE_LANGS = listOf(LANG_KK, LANG_RU, LANG_EN)
        /**
         * LANG_KK is the only available code not in this set.
         */
        val NON_DEFAULT_LANGS = setOf(LANG_RU, LANG_EN)
    }

    fun selectLanguage(lang: String): Completable
    fun getSelectedLanguage(): Single<String>
    fun observeLanguage(): Observable<String>
}
