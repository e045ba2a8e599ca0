/*
 * Loads albums over the network: one album, related albums, a genre's or artist's albums, and
 * search results, with every list wrapped in a ContentPage. Each call starts from the caller's
 * language string and converts it with mapLanguage inside the Rx chain. It then passes the
 * converted value to the albums, genres or artists API. The conversion therefore runs only on
 * subscription, and an exception from it arrives as an error signal instead of being thrown by the
 * method.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.AlbumsNetworkDatasource
import kz.meltetra.music.data.impl.network.retrofit.ContentAlbumsApi
import kz.meltetra.music.data.impl.network.retrofit.ContentArtistsApi
import kz.meltetra.music.data.impl.network.retrofit.ContentGenresApi
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.ContentPage

/**
 * Genre and artist album lists come from the genres and artists APIs, while single-album,
 * other-album and search calls use the albums API.
 */
internal class AlbumsNetworkDatasourceImpl(
    private val api: ContentAlbumsApi,
    private val genresApi: ContentGenresApi,
    private val artistsApi: ContentArtistsApi
) : AlbumsNetworkDatasource {

    override fun getAlbum(
        albumId: String,
        lang: String
    ): Single<Album> = Single.just(lang)
        .map { it.mapLanguage() }
        .flatMap { api.getAlbum(albumId, it) }

    /**
     * The page and pageSize values are forwarded unchanged, with no range check here.
     */
    override fun getOtherAlbums(
        albumId: String,
        lang: String,
        page: Int,
        pageSize: Int
    ): Single<ContentPage<Album>> = Single.just(lang)
        .map { it.mapLanguage() }
        .flatMap { api.getOtherAlbums(albumId, it, page, pageSize) }

    override fun getGenreAlbums(
        genreId: String,
        lang: String,
        page: Int,
        pageSize: Int
    ) : Single<ContentPage<Album>> = Single.just(lang)
        .map { it.mapLanguage() }
        .flatMap { genresApi.getAlbums(genreId, it, page, pageSize) }

    override fun getArtistAlbums(
        artistId: String,
        lang: String,
        page: Int,
        pageSize: Int
    ) : Single<ContentPage<Album>> = Single.just(lang)
        .map { it.mapLanguage() }
        .flatMap { artistsApi.getAlbums(artistId, it, page, pageSize) }

    /**
     * The page size is named size here but is forwarded the same way, to the albums search
     * endpoint.
     */
    override fun search(
        query: String,
        lang: String,
        page: Int,
        size: Int
    ) : Single<ContentPage<Album>> = Single.just(lang)
        .map { it.mapLanguage() }
        .flatMap { api.search(query, it, page, size) }

}
