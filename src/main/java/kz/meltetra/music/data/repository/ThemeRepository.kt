/*
 * Contract for saving the current theme as a string, reading it once, and observing its changes as
 * a stream.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface ThemeRepository {
    fun saveCurrentTheme(theme: String): Completable
    fun getCurrentTheme(): Single<String>
    fun observeTheme(): Observable<String>
}
