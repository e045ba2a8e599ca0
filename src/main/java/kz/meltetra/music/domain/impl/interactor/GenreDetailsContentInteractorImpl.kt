/*
 * Gathers what a genre details screen shows: the genre itself, plus paged tracks, artists and
 * albums that belong to it. Each call goes to the repository for that entity type with the genre
 * id and paging arguments unchanged. The four requests are independent Singles that a caller may
 * combine or run separately.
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
import kz.meltetra.music.domain.interactor.GenreDetailsContentInteractor

class GenreDetailsContentInteractorImpl(
    private val tracksRepository: TracksRepository,
    private val genresRepository: GenresRepository,
    private val artistsRepository: ArtistsRepository,
    private val albumsRepository: AlbumsRepository
) : GenreDetailsContentInteractor {

    override fun getGenre(genreId: String): Single<Genre> {
        return genresRepository.getGenre(genreId)
    }

    /**
     * page and pageSize are passed on as given, so their base and limits are whatever the tracks
     * repository expects.
     */
    override fun getTracks(genreId: String, page: Int, pageSize: Int): Single<ContentPage<Track>> {
        return tracksRepository.getGenreTracks(genreId, page, pageSize)
    }

    override fun getArtists(genreId: String, page: Int, pageSize: Int): Single<ContentPage<Artist>> {
        return artistsRepository.getGenreArtists(genreId, page, pageSize)
    }

    override fun getAlbums(genreId: String, page: Int, pageSize: Int): Single<ContentPage<Album>> {
        return albumsRepository.getGenreAlbums(genreId, page, pageSize)
    }

}
