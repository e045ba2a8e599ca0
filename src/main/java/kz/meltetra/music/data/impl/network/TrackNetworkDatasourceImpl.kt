/*
 * Fetches tracks from several content APIs: new, top, recommended, per collection, genre, artist
 * or album, search results, stream batches and single-track info. Each method hands its arguments
 * to exactly one Retrofit call and returns that call's Single unchanged, with no mapping, caching
 * or error handling. The nullable token is passed through as given. Paged calls return a
 * ContentPage selected by page and size, while recommendations and stream tracks return plain
 * lists.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.TrackNetworkDatasource
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrackInfo
import kz.meltetra.music.data.impl.network.retrofit.ContentAlbumsApi
import kz.meltetra.music.data.impl.network.retrofit.ContentArtistsApi
import kz.meltetra.music.data.impl.network.retrofit.ContentCollectionsApi
import kz.meltetra.music.data.impl.network.retrofit.ContentGenresApi
import kz.meltetra.music.data.impl.network.retrofit.ContentStreamsApi
import kz.meltetra.music.data.impl.network.retrofit.ContentTracksApi
import kz.meltetra.music.data.impl.network.retrofit.RecommendationsApi
import kz.meltetra.music.domain.entity.ContentPage

internal class TrackNetworkDatasourceImpl(
    private val api: ContentTracksApi,
    private val recommendationsApi: RecommendationsApi,
    private val collectionsApi: ContentCollectionsApi,
    private val genresApi: ContentGenresApi,
    private val artistsApi: ContentArtistsApi,
    private val albumsApi: ContentAlbumsApi,
    private val streamsApi: ContentStreamsApi,
) : TrackNetworkDatasource {

    override fun getNewTracks(token: String?, page: Int, size: Int): Single<ContentPage<NetworkTrack>> =
        api.getNewTracks(token, page, size)

    /**
     * Top tracks come from the tracks API's getListeningTracks endpoint, with no other change.
     */
    override fun getTopTracks(token: String?, page: Int, size: Int): Single<ContentPage<NetworkTrack>> =
        api.getListeningTracks(token, page, size)

    override fun getRecommendedTracks(token: String?): Single<List<NetworkTrack>> =
        recommendationsApi.getRecommendedTracks(token)

    override fun getCollectionTracks(
        token: String?,
        collectionId: String,
        page: Int,
        size: Int
    ): Single<ContentPage<NetworkTrack>> =
        collectionsApi.getCollectionTracks(token, collectionId, page, size)

    override fun getGenreTracks(
        token: String?,
        genreId: String,
        page: Int,
        size: Int
    ): Single<ContentPage<NetworkTrack>> =
        genresApi.getGenreTracks(token, genreId, page, size)

    override fun getArtistTracks(
        token: String?,
        artistId: String,
        page: Int,
        size: Int
    ): Single<ContentPage<NetworkTrack>> =
        artistsApi.getArtistTracks(token, artistId, page, size)

    /**
     * ContentAlbumsApi.getArtistTracks requests content/albums/{albumId}/tracks, so this returns
     * the tracks of the given album.
     */
    override fun getAlbumTracks(
        token: String?,
        albumId: String,
        page: Int,
        size: Int
    ): Single<ContentPage<NetworkTrack>> =
        albumsApi.getArtistTracks(token, albumId, page, size)

    override fun search(
        token: String?,
        query: String,
        page: Int,
        size: Int
    ): Single<ContentPage<NetworkTrack>> =
        api.search(token, query, page, size)

    /**
     * lastTrackId may be null and is passed on as is. The result is a plain list, not a
     * ContentPage.
     */
    override fun getStreamTracks(
        token: String?,
        streamId: String,
        lastTrackId: String?,
    ): Single<List<NetworkTrack>> = streamsApi.getStreamTracks(token, streamId, lastTrackId)

    /**
     * The tracks API takes trackId before token, so the two arguments are passed in swapped order
     * compared with this method's signature.
     */
    override fun getTrackInfo(token: String?, trackId: String, preview: Boolean): Single<NetworkTrackInfo> =
        api.getTrackInfo(trackId, token, preview)

}
