/*
 * Delegates theme reads, observation and saving to the theme repository without transformation, so
 * each returned stream carries the repository's values and errors as they are. Saving a theme
 * starts no further work, unlike choosing a language.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.ThemeRepository
import kz.meltetra.music.domain.interactor.SelectThemeInteractor

class SelectThemeInteractorImpl internal constructor(
    private val repository: ThemeRepository,
) : SelectThemeInteractor {

    override fun observeTheme(): Observable<String> =
        repository.observeTheme()

    override fun getSelectedTheme(): Single<String> =
        repository.getCurrentTheme()

    override fun selectTheme(theme: String): Completable =
        repository.saveCurrentTheme(theme)
}
