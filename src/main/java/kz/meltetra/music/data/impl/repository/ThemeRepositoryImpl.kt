/*
 * Keeps the selected theme in local preferences and broadcasts changes. observeTheme first emits
 * the stored theme, read at subscription time, then each theme saved later. The subject does not
 * replay, so that first value comes from preferences.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import kz.meltetra.music.data.impl.local.preferences.LocalSettingsPreferences
import kz.meltetra.music.data.repository.ThemeRepository

class ThemeRepositoryImpl(
   private val preferences: LocalSettingsPreferences
): ThemeRepository {
   private val themeSubject: Subject<String> = PublishSubject.create<String>()

   override fun observeTheme(): Observable<String> {
      return themeSubject.startWith(getCurrentTheme())
   }

   override fun getCurrentTheme(): Single<String> {
      return Single.fromCallable {
         preferences.selectedTheme ?: getDefaultTheme()
      }
   }

   override fun saveCurrentTheme(theme: String): Completable {
      return Completable.fromRunnable {
         // The preference is written before emitting, so an observer that calls getCurrentTheme
         // gets the new value.
         preferences.selectedTheme = theme
         themeSubject.onNext(theme)
      }
   }

   private fun getDefaultTheme() = "THEME_SYSTEM"
}
