/*
 * Declares one-shot RxJava loaders for an album screen: the album itself, its tracks, other albums
 * and genres.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track

interface AlbumDetailsContentInteractor {
    fun loadAlbum(albumId: String): Single<Album>
    fun loadTracks(albumId: String): Single<List<Track>>
    fun loadOtherAlbums(albumId: String): Single<List<Album>>
    /**
     * Takes an artist id, not an album id.
     */
    fun loadGenres(artistId: String): Single<List<Genre>>
}
