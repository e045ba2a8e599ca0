/*
 * Loads a selection's metadata from the collections repository and its tracks and artists either
 * one page at a time or in full. A full load calls the paged repository method repeatedly with
 * pages of 100. It appends each page's content to the list gathered so far and uses the reported
 * total to decide whether to ask for the next page. Tracks and artists use the same recursion over
 * separate repositories.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.ArtistsRepository
import kz.meltetra.music.data.repository.CollectionsRepository
import kz.meltetra.music.data.repository.TracksRepository
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.SelectionDetailsContentInteractor

class SelectionDetailsContentInteractorImpl internal constructor(
    private val tracksRepository: TracksRepository,
    private val collectionsRepository: CollectionsRepository,
    private val artistsRepository: ArtistsRepository,
) : SelectionDetailsContentInteractor {

    private companion object {
        /**
         * Page size used only by the full loads.
         */
        const val PAGE_SIZE = 100
    }

    override fun getSelection(selectionId: String): Single<Selection> =
        collectionsRepository.getCollection(selectionId)

    override fun getAllSelectionTracks(selectionId: String): Single<List<Track>> =
        getTracksPageWithNext(selectionId, 0, PAGE_SIZE, listOf())

    /**
     * Each call requests one page, then either finishes with the accumulated list or recurses for
     * the following page, so pages are fetched strictly one after another.
     */
    private fun getTracksPageWithNext(
        selectionId: String,
        page: Int,
        pageSize: Int,
        initialList: List<Track>
    ): Single<List<Track>> =
        getSelectionTracks(
            selectionId = selectionId,
            page = page,
            pageSize
        )
            .flatMap {
                // Stops once the total is below the count covered through this page. With 250
                // elements, pages 0 and 1 cover 100 and 200 and continue, and page 2 covers 300
                // and stops, giving 250 tracks.
                if (it.totalElements < (page + 1) * pageSize) {
                    Single.just(initialList + it.content)
                } else {
                    getTracksPageWithNext(
                        selectionId = selectionId,
                        page + 1,
                        pageSize,
                        initialList + it.content
                    )
                }
            }

    override fun getSelectionTracks(
        selectionId: String,
        page: Int,
        pageSize: Int
    ): Single<ContentPage<Track>> =
        tracksRepository.getSelectionTracks(selectionId, page, pageSize)

    override fun getAllSelectionArtists(selectionId: String): Single<List<Artist>> =
        getArtistsPageWithNext(selectionId, 0, PAGE_SIZE, listOf())

    private fun getArtistsPageWithNext(
        selectionId: String,
        page: Int,
        pageSize: Int,
        initialList: List<Artist>
    ): Single<List<Artist>> =
        getSelectionArtists(
            selectionId = selectionId,
            page = page,
            pageSize
        )
            .flatMap {
                // Same stop rule as for tracks, and an error on any page fails the whole load and
                // discards the pages already gathered.
                if (it.totalElements < (page + 1) * pageSize) {
                    Single.just(initialList + it.content)
                } else {
                    getArtistsPageWithNext(
                        selectionId = selectionId,
                        page + 1,
                        pageSize,
                        initialList + it.content
                    )
                }
            }

    override fun getSelectionArtists(
        selectionId: String,
        page: Int,
        pageSize: Int
    ): Single<ContentPage<Artist>> =
        artistsRepository.getSelectionArtists(selectionId, page, pageSize)
}
