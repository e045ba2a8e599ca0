/*
 * Declares track lookups as RxJava Singles: paged queries return a ContentPage and fall back to
 * page 0 and DEFAULT_PAGE_SIZE, while the whole-album, recommended and stream queries return plain
 * lists.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo

interface TracksRepository {
    /**
     * Page 0 is the first page, which matches ContentPage.hasMore; a caller requests page + 1
     * while hasMore is true.
     */
    fun search(
        query: String,
        page: Int = 0,
        size: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Track>>

    fun getSelectionTracks(
        selectionId: String,
        page: Int = 0,
        size: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Track>>

    fun getArtistTracks(
        artistId: String,
        page: Int = 0,
        size: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Track>>

    fun getAlbumTracks(
        albumId: String,
        page: Int = 0,
        size: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Track>>

    fun getAllAlbumTracks(
        albumId: String
    ): Single<List<Track>>

    fun getGenreTracks(
        genreId: String,
        page: Int = 0,
        size: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Track>>

    fun getRecommendedTracks(): Single<List<Track>>

    /**
     * lastTrackId defaults to null, so a caller can leave it out on the first request.
     */
    fun getStreamTracks(
        streamId: String,
        lastTrackId: String? = null
    ): Single<List<Track>>

    /**
     * remoteOnly defaults to false, so a caller gets the other behaviour only by passing true.
     */
    fun getTrackInfo(trackId: String, remoteOnly: Boolean = false): Single<TrackInfo>

    fun getPreviewTrackInfo(trackId: String): Single<TrackInfo>
    
    fun getNewTracks(
        page: Int = 0,
        size: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Track>>
    fun getTopTracks(
        page: Int = 0,
        size: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Track>>
}
