/*
 * Declares artist reads and one artist-selection call; unlike the album queries, none of them take
 * a language code. Only search has default paging values, so the other paged calls need an
 * explicit page and pageSize.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE

interface ArtistsNetworkDatasource {

    fun getArtists(page: Int, pageSize: Int): Single<ContentPage<Artist>>

    fun getArtist(artistId: String): Single<Artist>

    fun getCollectionArtists(
        collectionId: String,
        page: Int,
        pageSize: Int
    ): Single<ContentPage<Artist>>

    fun getGenreArtists(
        genreId: String,
        page: Int,
        pageSize: Int
    ): Single<ContentPage<Artist>>

    fun search(query: String, page: Int = 0, size: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Artist>>

    /**
     * The only call here that takes a token; it returns a Completable, so it signals success or
     * error without a value.
     */
    fun selectArtists(token: String, artists: List<Artist>): Completable

}
