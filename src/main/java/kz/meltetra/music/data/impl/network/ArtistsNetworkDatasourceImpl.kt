/*
 * Fetches artists over the network and submits the artists a user has chosen. The read calls pass
 * straight through to the artists, collections or genres API, forwarding page and size unchanged
 * and taking no language argument. Only selectArtists builds its request itself, reducing the
 * artists to their ids and sending them with a token.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.ArtistsNetworkDatasource
import kz.meltetra.music.data.impl.network.retrofit.ContentArtistsApi
import kz.meltetra.music.data.impl.network.retrofit.ContentCollectionsApi
import kz.meltetra.music.data.impl.network.retrofit.ContentGenresApi
import kz.meltetra.music.data.impl.network.retrofit.RecommendationsApi
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage

internal class ArtistsNetworkDatasourceImpl(
    private val artistsApi: ContentArtistsApi,
    private val collectionsApi: ContentCollectionsApi,
    private val genresApi: ContentGenresApi,
    private val recommendationsApi: RecommendationsApi
) : ArtistsNetworkDatasource {

    override fun getArtists(page: Int, pageSize: Int): Single<ContentPage<Artist>> {
        return artistsApi.getArtists(page, pageSize)
    }

    override fun getArtist(artistId: String): Single<Artist> {
        return artistsApi.getArtist(artistId)
    }

    override fun getCollectionArtists(
        collectionId: String,
        page: Int,
        pageSize: Int
    ) : Single<ContentPage<Artist>> {
        return collectionsApi.getCollectionArtists(collectionId, page, pageSize)
    }

    override fun getGenreArtists(genreId: String, page: Int,
                                 pageSize: Int): Single<ContentPage<Artist>> {
        return genresApi.getArtists(genreId, page, pageSize)
    }

    override fun search(query: String, page: Int, size: Int) : Single<ContentPage<Artist>> {
        return artistsApi.search(query, page, size)
    }

    /**
     * The ids are extracted inside fromCallable, so the mapping runs on subscription and any
     * exception from it is delivered as an error. The Completable finishes when the
     * recommendations call does. An empty list still sends a request with an empty id list.
     */
    override fun selectArtists(token: String, artists: List<Artist>): Completable {
        return Single.fromCallable { artists.map { it.id } }
            .flatMapCompletable { recommendationsApi.selectArtists(token, it) }
    }

}
