/*
 * Runs text searches over tracks, artists, selections and albums, each delegated to its own
 * repository with the query, page and item count passed unchanged. The combined search fires all
 * four category searches together and merges their pages into one MainSearchResult.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import kz.meltetra.music.data.repository.AlbumsRepository
import kz.meltetra.music.data.repository.ArtistsRepository
import kz.meltetra.music.data.repository.CollectionsRepository
import kz.meltetra.music.data.repository.TracksRepository
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.MainSearchResult
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.SearchInteractor

class SearchInteractorImpl(
    private val tracksRepository: TracksRepository,
    private val artistsRepository: ArtistsRepository,
    private val collectionsRepository: CollectionsRepository,
    private val albumsRepository: AlbumsRepository,
) : SearchInteractor {

    override fun searchAll(query: String, itemCount: Int): Single<MainSearchResult> {
        // zip subscribes to all four sources and emits once each has produced its page. If any one
        // fails, the combined Single fails with that error and the others are disposed, so no
        // partial result is ever returned.
        return Single.zip(
            searchTracks(query, itemCount = itemCount).observeOn(Schedulers.io()),
            searchArtists(query, itemCount = itemCount).observeOn(Schedulers.io()),
            searchSelections(query, itemCount = itemCount).observeOn(Schedulers.io()),
            searchAlbums(query, itemCount = itemCount).observeOn(Schedulers.io()),
            { tracksPage, artistsPage, collectionsPage, albumsPage ->
                MainSearchResult(
                    tracks = tracksPage,
                    artists = artistsPage,
                    selections = collectionsPage,
                    albums = albumsPage
                )
            }
        )
    }

    /**
     * The single-category searches add nothing to the repository call: validation of query, page
     * and itemCount, and any empty-result handling, happen in the repositories.
     */
    override fun searchTracks(query: String, page: Int, itemCount: Int): Single<ContentPage<Track>> {
        return tracksRepository.search(query, page, itemCount)
    }

    override fun searchArtists(query: String, page: Int, itemCount: Int): Single<ContentPage<Artist>> {
        return artistsRepository.search(query, page, itemCount)
    }

    override fun searchSelections(
        query: String,
        page: Int,
        itemCount: Int
    ): Single<ContentPage<Selection>> {
        return collectionsRepository.search(query, page, itemCount)
    }

    override fun searchAlbums(query: String, page: Int, itemCount: Int): Single<ContentPage<Album>> {
        return albumsRepository.search(query, page, itemCount)
    }
}
