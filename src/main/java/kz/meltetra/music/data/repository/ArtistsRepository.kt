/*
 * Contract for loading artists by id, as a paged catalogue, by genre or selection, and through
 * search, plus submitting a chosen list of artists. Reads are single-shot Singles, and paging
 * starts at page 0.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE

interface ArtistsRepository {
    fun getArtist(artistId: String): Single<Artist>
    fun getArtists(page: Int = 0, pageSize: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Artist>>
    fun getGenreArtists(
        genreId: String,
        page: Int = 0,
        pageSize: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Artist>>
    fun getSelectionArtists(
        selectionId: String,
        page: Int = 0,
        pageSize: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Artist>>
    fun search(query: String, page: Int = 0, size: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Artist>>

    /**
     * Returns a Completable, so callers get only completion or an error and no value back.
     */
    fun selectArtists(artists: List<Artist>): Completable
}
