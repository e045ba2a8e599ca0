/*
 * Declares saved-page selection state: switching and observing selection mode, a set of selected
 * ids, removing the selection, and a play-next flag with its action.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

interface SavedPageInteractor {
    fun observeSelectionMode(): Observable<Boolean>
    fun performSelection(on: Boolean): Completable
    fun observeSelected(): Observable<Set<String>>
    fun onItemSelectionChanged(id: String, selected: Boolean): Completable
    fun removeSelected(): Completable

    fun observePlayNextSelected(): Observable<Boolean>
    fun performPlayNext(): Completable
}
