/*
 * Declares track reads from the network; every call takes a nullable token as its first argument.
 * Lists by category, artist, genre, album or collection come as ContentPage values that default to
 * page 0 and DEFAULT_PAGE_SIZE. Recommended and stream tracks arrive as plain lists, and a single
 * track's details come as NetworkTrackInfo.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrackInfo
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE

interface TrackNetworkDatasource {

    fun getTopTracks(token: String?, page: Int = 0, size: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<NetworkTrack>>

    fun getNewTracks(token: String?, page: Int = 0, size: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<NetworkTrack>>

    fun getArtistTracks(token: String?, artistId: String, page: Int = 0, size: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<NetworkTrack>>

    fun getGenreTracks(token: String?, genreId: String, page: Int = 0, size: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<NetworkTrack>>

    fun getAlbumTracks(token: String?, albumId: String, page: Int = 0, size: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<NetworkTrack>>

    fun getCollectionTracks(token: String?, collectionId: String, page: Int = 0, size: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<NetworkTrack>>

    /**
     * preview defaults to false; the result is a NetworkTrackInfo rather than a NetworkTrack.
     */
    fun getTrackInfo(token: String?, trackId: String, preview: Boolean = false): Single<NetworkTrackInfo>

    fun getRecommendedTracks(token: String?): Single<List<NetworkTrack>>

    /**
     * streamId is required, while lastTrackId is nullable; the result is an unpaged list.
     */
    fun getStreamTracks(token: String?, streamId: String, lastTrackId: String?): Single<List<NetworkTrack>>

    /**
     * Takes the token first and the query second, with the same paging defaults as the list calls
     * above.
     */
    fun search(token: String?, query: String, page: Int = 0, size: Int = DEFAULT_PAGE_SIZE): Single<ContentPage<NetworkTrack>>

}
