/*
 * Declares album queries that each take a language code and return either one Album or a
 * ContentPage of albums as a Single. The paged calls default to page 0 and DEFAULT_PAGE_SIZE.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE

interface AlbumsNetworkDatasource {

    fun getArtistAlbums(artistId: String, lang: String, page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Album>>

    fun getOtherAlbums(albumId: String, lang: String, page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Album>>

    fun getGenreAlbums(genreId: String, lang: String, page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Album>>

    fun getAlbum(albumId: String, lang: String): Single<Album>

    /**
     * Here the page-size parameter is named size, not pageSize, so callers that use named
     * arguments must use that name.
     */
    fun search(query: String, lang: String, page: Int = 0, size: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Album>>

}
