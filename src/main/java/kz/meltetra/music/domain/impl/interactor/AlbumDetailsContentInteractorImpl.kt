/*
 * Album details data read straight from the repositories. Each method returns the repository's
 * Single unchanged, so errors and threading are whatever the repository gives.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.AlbumsRepository
import kz.meltetra.music.data.repository.GenresRepository
import kz.meltetra.music.data.repository.TracksRepository
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.AlbumDetailsContentInteractor

class AlbumDetailsContentInteractorImpl(
    private val albumsRepository: AlbumsRepository,
    private val tracksRepository: TracksRepository,
    private val genresRepository: GenresRepository
) : AlbumDetailsContentInteractor {

    override fun loadAlbum(albumId: String): Single<Album> =
        albumsRepository.getAlbum(albumId)

    override fun loadTracks(albumId: String): Single<List<Track>> =
        tracksRepository.getAllAlbumTracks(albumId)

    /**
     * Other albums are looked up by this album's id.
     */
    override fun loadOtherAlbums(albumId: String): Single<List<Album>> =
        albumsRepository.getAllOtherAlbums(albumId)

    /**
     * Genres are looked up by an artist id, unlike the other methods here, which take the album
     * id.
     */
    override fun loadGenres(artistId: String): Single<List<Genre>> =
        genresRepository.getArtistGenres(artistId)
}
