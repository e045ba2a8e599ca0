/*
 * Relays two menu actions, add to favorites and play next, from whoever performs them to whoever
 * observes them, through two hot PublishSubjects held by this instance. Observers receive only
 * events emitted after they subscribe.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import kz.meltetra.music.domain.interactor.SelectionMenuInteractor

class SelectionMenuInteractorImpl internal constructor() : SelectionMenuInteractor {

    private val addToFavoritesSubject: Subject<Boolean> = PublishSubject.create<Boolean>()
    private val playNextSubject: Subject<Boolean> = PublishSubject.create<Boolean>()

    /**
     * The emission happens when the returned Completable is subscribed to, not when it is created.
     */
    override fun performAddToFavorites(): Completable =
        Completable.fromRunnable {
            addToFavoritesSubject.onNext(true)
        }

    override fun observeAddToFavorites(): Observable<Boolean> =
        addToFavoritesSubject

    override fun performPlayNext(): Completable =
        Completable.fromRunnable {
            playNextSubject.onNext(true)
        }

    override fun observePlayNext(): Observable<Boolean> =
        playNextSubject
}
