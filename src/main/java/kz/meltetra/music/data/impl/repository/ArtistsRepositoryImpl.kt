/*
 * Passes artist queries straight to the network datasource, with no language parameter. The one
 * write, selectArtists, goes through ProfileRepository.makeAuthorizedCompletableRequest instead of
 * calling the datasource directly.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.ArtistsNetworkDatasource
import kz.meltetra.music.data.repository.ArtistsRepository
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage

class ArtistsRepositoryImpl(
        private val profileRepository: ProfileRepository,
        private val networkDatasource: ArtistsNetworkDatasource
) : ArtistsRepository {

    override fun getArtists(page: Int, pageSize: Int): Single<ContentPage<Artist>> {
        return networkDatasource.getArtists(page, pageSize)
    }

    override fun getArtist(artistId: String): Single<Artist> {
        return networkDatasource.getArtist(artistId)
    }

    override fun getSelectionArtists(selectionId: String, page: Int, pageSize: Int): Single<ContentPage<Artist>> {
        // Selection ids are served by the datasource's collection call.
        return networkDatasource.getCollectionArtists(selectionId, page, pageSize)
    }

    override fun getGenreArtists(genreId: String, page: Int, pageSize: Int): Single<ContentPage<Artist>> {
        return networkDatasource.getGenreArtists(genreId, page, pageSize)
    }

    override fun search(query: String, page: Int, size: Int): Single<ContentPage<Artist>> {
        return networkDatasource.search(query, page, size)
    }

    /**
     * The lambda takes the value that makeAuthorizedCompletableRequest passes in as it and
     * forwards it, together with the artist list, to selectArtists.
     */
    override fun selectArtists(artists: List<Artist>): Completable = profileRepository.makeAuthorizedCompletableRequest {
        networkDatasource.selectArtists(it, artists)
    }

}
