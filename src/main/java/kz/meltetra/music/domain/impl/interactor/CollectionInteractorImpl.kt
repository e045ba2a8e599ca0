/*
 * Serves the collection screens by sending paged requests for favorite and listened tracks to one
 * repository, and saved-offline tracks plus a stream of saved counts to another. Each method
 * returns the repository's Rx source unchanged, so no work starts until a caller subscribes, and
 * errors pass straight through.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.CollectionRepository
import kz.meltetra.music.data.repository.SavedOfflineRepository
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.CollectionInteractor

class CollectionInteractorImpl(
    private val collectionRepository: CollectionRepository,
    private val savedOfflineRepository: SavedOfflineRepository
) : CollectionInteractor {
    override fun getFavorites(page: Int, pageSize: Int): Single<ContentPage<Track>> {
        return collectionRepository.getFavorites(page, pageSize)
    }

    override fun getSaved(page: Int, pageSize: Int): Single<ContentPage<Track>> {
        return savedOfflineRepository.getSavedTracks(page, pageSize)
    }

    /**
     * Despite the name, each value is the saved count from the offline repository, not a change
     * flag.
     */
    override fun observeSavedChanged(): Observable<Int> {
        return savedOfflineRepository.observeSavedCount()
    }

    override fun getListened(page: Int, pageSize: Int): Single<ContentPage<Track>> {
        return collectionRepository.getListened(page, pageSize)
    }

}
