/*
 * Declares one-shot RxJava loaders for a genre screen, keyed by genre id: the genre itself plus
 * paged artists, albums and tracks.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track

interface GenreDetailsContentInteractor {
    fun getGenre(genreId: String): Single<Genre>
    /**
     * The paged loaders default to page 0 and DEFAULT_PAGE_SIZE, so passing only the genre id
     * fetches the first page.
     */
    fun getArtists(genreId: String, page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Artist>>
    fun getAlbums(genreId: String, page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Album>>
    fun getTracks(genreId: String, page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Track>>
}
