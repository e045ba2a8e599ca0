/*
 * Declares the theme selection contract: three theme keys, plus Rx calls to store a choice, read
 * it once and observe changes.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface SelectThemeInteractor {
    companion object {
        const val THEME_SYSTEM = "THEME_SYSTEM"
        const val THEME_LIGHT = "THEME_LIGHT"
        const val THEME_DARK = "THEME_DARK"

        /**
         * The list holds the three keys above, in declaration order.
         */
        val AVAILABLE_THEMES = listOf(THEME_SYSTEM, THEME_LIGHT, THEME_DARK)
    }

    fun selectTheme(theme: String): Completable
    fun getSelectedTheme(): Single<String>
    fun observeTheme(): Observable<String>
}
