/*
 * Keeps the favorites page's multi-select state and exposes it as streams. A mutable set holds the
 * chosen track ids, one BehaviorSubject tells whether selection mode is on, and another carries
 * the current selection. Every change publishes an immutable copy of the set. removeSelected
 * passes the chosen ids to the repository for deletion, and a PublishSubject relays play-next
 * requests.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import kz.meltetra.music.data.repository.FavoritesRepository
import kz.meltetra.music.domain.interactor.FavoritesPageInteractor

class FavoritesPageInteractorImpl(
    private val favoritesRepository: FavoritesRepository
) : FavoritesPageInteractor {


    private val selectedItems = mutableSetOf<String>()

    private val selectionSubject: Subject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Each emission is a toSet copy, so later edits cannot alter a delivered value; new
     * subscribers get the latest copy, which starts empty.
     */
    private val selectedSubject: Subject<Set<String>> = BehaviorSubject.createDefault(selectedItems.toSet())

    private val playNextSubject: Subject<Boolean> = PublishSubject.create()

    override fun performSelection(on: Boolean): Completable {
        return Completable.fromRunnable {
            selectionSubject.onNext(on)
            if (!on) {
                selectedItems.clear()
                selectedSubject.onNext(selectedItems.toSet())
            }
        }
    }

    override fun observeSelectionMode(): Observable<Boolean> {
        return selectionSubject
    }

    override fun onItemSelectionChanged(id: String, selected: Boolean): Completable {
        return Completable.fromRunnable {
            if (selected) {
                selectedItems.add(id)
            } else {
                selectedItems.remove(id)
            }
            selectedSubject.onNext(selectedItems.toSet())
        }
    }

    override fun observeSelected(): Observable<Set<String>> {
        return selectedSubject
    }

    override fun removeSelected(): Completable {
        // This body runs when the method is called, not on subscribe. With ids a and b selected,
        // observers get an empty set and false at once, and the repository then receives the list
        // [a, b].
        return if (selectedItems.isEmpty()) {
            selectionSubject.onNext(false)
            Completable.complete()
        } else {
            val favoriteIds = selectedItems.toSet()
            selectedItems.clear()
            selectedSubject.onNext(selectedItems.toSet())
            selectionSubject.onNext(false)
            favoritesRepository.removeFromFavorites(favoriteIds.toList())
        }
    }

    override fun performPlayNext(): Completable {
        return Completable.fromRunnable {
            playNextSubject.onNext(true)
        }
    }

    override fun observePlayNextSelected(): Observable<Boolean> {
        return playNextSubject
    }
}
