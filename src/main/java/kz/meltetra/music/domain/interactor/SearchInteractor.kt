/*
 * Declares searches by query string: one combined search capped by itemCount, and paged searches
 * for albums, artists, tracks and selections.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.MainSearchResult
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.Track

interface SearchInteractor {
    fun searchAll(query: String, itemCount: Int): Single<MainSearchResult>
    /**
     * Here itemCount acts as the page size and defaults to DEFAULT_PAGE_SIZE, with page 0, so
     * passing only the query fetches the first page.
     */
    fun searchAlbums(query: String, page: Int = 0, itemCount: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Album>>
    fun searchArtists(query: String, page: Int = 0, itemCount: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Artist>>
    fun searchTracks(query: String, page: Int = 0, itemCount: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Track>>
    fun searchSelections(query: String, page: Int = 0, itemCount: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<Selection>>
}
