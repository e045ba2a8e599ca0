/*
 * Contract for loading albums: one by id, albums of an artist, albums of a genre, other albums for
 * an album id, and search. Paged methods default to page 0 with DEFAULT_PAGE_SIZE and return a
 * ContentPage, while the getAll variants return a plain list.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE

interface AlbumsRepository {
    fun getAlbum(albumId: String): Single<Album>
    fun getAllArtistAlbums(artistId: String): Single<List<Album>>
    fun getArtistAlbums(
        artistId: String,
        page: Int = 0,
        pageSize: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Album>>
    fun getGenreAlbums(
        genreId: String,
        page: Int = 0,
        pageSize: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Album>>
    fun getAllOtherAlbums(albumId: String): Single<List<Album>>
    fun getOtherAlbums(
        albumId: String,
        page: Int = 0,
        pageSize: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Album>>
    /**
     * This parameter is named size rather than pageSize, so calls with named arguments must use
     * size.
     */
    fun search(
        query: String,
        page: Int = 0,
        size: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Album>>
}
