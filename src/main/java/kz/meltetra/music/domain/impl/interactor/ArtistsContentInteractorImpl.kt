/*
 * Pages of artists, read straight from the artists repository.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.ArtistsRepository
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.interactor.ArtistsContentInteractor

class ArtistsContentInteractorImpl(
    private val artistsRepository: ArtistsRepository
) : ArtistsContentInteractor {

    /**
     * page and pageSize pass through unchanged, and the returned ContentPage is the repository's
     * own.
     */
    override fun getArtists(page: Int, pageSize: Int): Single<ContentPage<Artist>> =
        artistsRepository.getArtists(page, pageSize)
}
