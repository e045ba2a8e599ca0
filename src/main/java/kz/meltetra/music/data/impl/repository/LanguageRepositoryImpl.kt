/*
 * Keeps the chosen language code in settings preferences and broadcasts each change. Reads fall
 * back to a device-derived default when nothing is saved, and observers get the current language
 * first, then every later save.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

import java.util.Locale

import kz.meltetra.music.data.impl.local.preferences.LocalSettingsPreferences
import kz.meltetra.music.data.repository.LanguageRepository
import kz.meltetra.music.domain.interactor.SelectLanguageInteractor

class LanguageRepositoryImpl(private val preferences: LocalSettingsPreferences) :
    LanguageRepository {

    /**
     * PublishSubject replays nothing, so late subscribers depend on observeLanguage prepending the
     * current value.
     */
    private val langSubject: Subject<String> = PublishSubject.create<String>()

    override fun observeLanguage(): Observable<String> {
        // The stored value is read at subscription, emitted first, then followed by each save.
        return langSubject.startWith(getCurrentLanguage())
    }

    override fun getCurrentLanguage(): Single<String> {
        return Single.fromCallable {
            preferences.selectedLanguage ?: getDefaultLang()
        }
    }

    override fun saveCurrentLanguage(lang: String?): Completable {
        return Completable.fromRunnable {
            preferences.selectedLanguage = lang
            // A null save clears the preference but still emits the resolved default, so observers
            // never receive null.
            langSubject.onNext(lang ?: getDefaultLang())
        }
    }

    private fun getDefaultLang(): String {
        val defaultLang = Locale.getDefault().language
        // A device language listed in NON_DEFAULT_LANGS is kept; any other, such as one missing
        // from that list, yields "kk".
        return if (defaultLang in SelectLanguageInteractor.NON_DEFAULT_LANGS) defaultLang else "kk"
    }
}
