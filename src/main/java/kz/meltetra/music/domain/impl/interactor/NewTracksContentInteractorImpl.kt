/*
 * Pages through new tracks by passing page and pageSize straight to the tracks repository, whereas
 * the main tab always asks for page 0.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.TracksRepository
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.NewTracksContentInteractor

class NewTracksContentInteractorImpl(
    private val tracksRepository: TracksRepository
) : NewTracksContentInteractor {

    override fun getTracks(page: Int, pageSize: Int): Single<ContentPage<Track>> {
        return tracksRepository.getNewTracks(page, pageSize)
    }

}
