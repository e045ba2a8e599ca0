/*
 * Contract to store, read and observe the current language. Saving accepts null, while the reads
 * are typed to emit non-null strings.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

interface LanguageRepository {
    fun saveCurrentLanguage(lang: String?): Completable
    fun getCurrentLanguage(): Single<String>
    fun observeLanguage(): Observable<String>
}
