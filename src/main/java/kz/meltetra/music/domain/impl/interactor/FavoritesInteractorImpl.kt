/*
 * Wraps the repository's favorite add and remove calls and announces single-track removals to
 * listeners. A PublishSubject emits true after each removeFromFavorites completes, so only
 * observers subscribed at that moment receive it. Bulk additions for albums and selections pass
 * through without any notification.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject
import kz.meltetra.music.data.repository.FavoritesRepository
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.FavoriteInteractor

class FavoritesInteractorImpl(
    private val favoritesRepository: FavoritesRepository
) : FavoriteInteractor {

    private val deletedSubject: Subject<Boolean> = PublishSubject.create()
    override fun addToFavorites(trackId: String): Completable {
        return favoritesRepository.addToFavorites(trackId)
    }

    override fun removeFromFavorites(trackId: String): Completable {
        return favoritesRepository.removeFromFavorites(trackId)
            .doOnComplete {
                deletedSubject.onNext(true)
            }
    }

    override fun observeDeleted(): Observable<Boolean> {
        return deletedSubject
    }

    override fun addAlbumTracksToFavorites(albumId: String, tracks: List<Track>): Completable {
        return favoritesRepository.addAlbumTracksToFavorites(albumId,tracks)
    }

    override fun addSelectionTracksToFavorites(selectionId: String, tracks: List<Track>): Completable {
        return favoritesRepository.addCollectionTracksToFavorites(selectionId,tracks)
    }
}
