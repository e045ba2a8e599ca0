/*
 * Declares one-shot RxJava loaders for an artist screen, all keyed by the same artist id: the
 * artist, paged tracks, albums and genres.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track

interface ArtistDetailsContentInteractor {
    fun getArtist(artisId: String): Single<Artist>
    /**
     * Only tracks are paged, and they default to page 0 and DEFAULT_PAGE_SIZE.
     */
    fun getTracks(artisId: String, page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Track>>
    fun getAlbums(artisId: String): Single<List<Album>>
    fun getGenres(artisId: String): Single<List<Genre>>
}
