/*
 * Broadcasts track favorite changes in memory: notify pushes a TrackChangedInfo into a
 * PublishSubject, and observers receive it directly.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import kz.meltetra.music.domain.entity.TrackChangedInfo
import kz.meltetra.music.domain.interactor.TrackMenuInteractor

class TrackMenuInteractorImpl : TrackMenuInteractor {

    private val subject: Subject<TrackChangedInfo> = PublishSubject.create()

    override fun notifyTrackFavoriteChanged(trackId: String, added: Boolean): Completable {
        // Nothing is emitted until the Completable is subscribed, and a PublishSubject replays
        // nothing, so late observers miss earlier events.
        return Completable.fromRunnable {
            subject.onNext(TrackChangedInfo(trackId, added))
        }
    }

    override fun observeTrackFavoriteChanged(): Observable<TrackChangedInfo> = subject
}
