/*
 * Artist details data passed straight through from the repositories. Each method hands the artist
 * id to one repository and returns its Single unchanged.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.AlbumsRepository
import kz.meltetra.music.data.repository.ArtistsRepository
import kz.meltetra.music.data.repository.GenresRepository
import kz.meltetra.music.data.repository.TracksRepository
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.ArtistDetailsContentInteractor

class ArtistDetailsContentInteractorImpl(
    private val artistsRepository: ArtistsRepository,
    private val tracksRepository: TracksRepository,
    private val albumsRepository: AlbumsRepository,
    private val genresRepository: GenresRepository
) : ArtistDetailsContentInteractor {

    override fun getArtist(artisId: String): Single<Artist> =
        artistsRepository.getArtist(artisId)

    /**
     * page and pageSize go to the repository as given, so page numbering and empty last pages
     * follow the repository; only tracks are paged here.
     */
    override fun getTracks(artisId: String, page: Int, pageSize: Int): Single<ContentPage<Track>> =
        tracksRepository.getArtistTracks(artisId, page, pageSize)

    /**
     * Albums and genres come back whole, as lists rather than pages.
     */
    override fun getAlbums(artisId: String): Single<List<Album>> =
        albumsRepository.getAllArtistAlbums(artisId)

    override fun getGenres(artisId: String): Single<List<Genre>> =
        genresRepository.getArtistGenres(artisId)
}
