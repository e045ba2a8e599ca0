/*
 * Loads albums from a network datasource, tagging every request with the current language. Each
 * single or paged call first takes the language Single and then flatMaps it into the matching
 * datasource call, so no request is made until the language emits. The two list-building methods
 * call the paged methods over and over with DEFAULT_PAGE_SIZE and block on each page. They run
 * inside Single.defer, so the loop starts only on subscription and runs on the subscriber's
 * thread.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.AlbumsNetworkDatasource
import kz.meltetra.music.data.repository.AlbumsRepository
import kz.meltetra.music.data.repository.LanguageRepository
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE

class AlbumsRepositoryImpl(
    private val languageRepository: LanguageRepository,
    private val networkDatasource: AlbumsNetworkDatasource
) : AlbumsRepository {

    override fun getAlbum(albumId: String): Single<Album> {
        return languageRepository.getCurrentLanguage()
            .flatMap { networkDatasource.getAlbum(albumId, it) }
    }

    // Loads every page one after another until all albums are collected
    override fun getAllOtherAlbums(albumId: String): Single<List<Album>> =
        Single.defer {
            val result = mutableListOf<Album>()
            var page = 0
            while (true) {
                // page++ sends the current index and then increments it, so requests go to pages
                // 0, 1, 2 and on. blockingGet rethrows a failed page, and defer turns that into an
                // error of the returned Single.
                val response = getOtherAlbums(albumId, page++, DEFAULT_PAGE_SIZE).blockingGet()
                result.addAll(response.content)
                // The loop compares against the totalElements of the latest response. With pages
                // of 20 and a total of 45, pages 0, 1 and 2 add 20, 20 and 5 items, and the loop
                // stops at 45. With a total of 0, it stops after the first page.
                if (result.count() >= response.totalElements) break
            }
            Single.just(result)
        }

    override fun getOtherAlbums(albumId: String, page: Int, pageSize: Int): Single<ContentPage<Album>> {
        return languageRepository.getCurrentLanguage()
            .flatMap { networkDatasource.getOtherAlbums(albumId, it, page, pageSize) }
    }

    override fun getGenreAlbums(genreId: String, page: Int, pageSize: Int): Single<ContentPage<Album>> {
        return languageRepository.getCurrentLanguage()
            .flatMap { networkDatasource.getGenreAlbums(genreId, it, page, pageSize) }
    }

    // Loads every page one after another until all albums are collected
    override fun getAllArtistAlbums(artistId: String): Single<List<Album>> =
        Single.defer {
            val result = mutableListOf<Album>()
            var page = 0
            while (true) {
                val response = getArtistAlbums(artistId, page++, DEFAULT_PAGE_SIZE).blockingGet()
                result.addAll(response.content)
                if (result.count() >= response.totalElements) break
            }
            Single.just(result)
        }

    override fun getArtistAlbums(artistId: String, page: Int, pageSize: Int): Single<ContentPage<Album>> {
        return languageRepository.getCurrentLanguage()
            .flatMap { networkDatasource.getArtistAlbums(artistId, it, page, pageSize) }
    }

    override fun search(query: String, page: Int, size: Int): Single<ContentPage<Album>> {
        return languageRepository.getCurrentLanguage()
            .flatMap { networkDatasource.search(query, it, page, size) }
    }

}
