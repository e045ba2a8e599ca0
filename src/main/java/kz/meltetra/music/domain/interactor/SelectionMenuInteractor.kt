/*
 * Declares selection menu actions in pairs: each perform call returns a Completable, and a
 * matching observe call streams Boolean values.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface SelectionMenuInteractor {
    fun performAddToFavorites(): Completable
    fun observeAddToFavorites(): Observable<Boolean>

    fun performPlayNext(): Completable
    fun observePlayNext(): Observable<Boolean>
}
