/*
 * Serves track lists and track playback info for the tracks repository interface. It calls the
 * network datasource through the profile repository's request wrappers, which pass a value (named
 * it) into each datasource call. Each list result then goes through mergeWithDownloads, which
 * looks up saved info for the returned tracks in the two saved-track datasources and builds domain
 * Track objects from the network data plus any match. Track info requests read saved info first
 * unless remoteOnly is set, and fall back to the network.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.SavedTracksDatasource
import kz.meltetra.music.data.impl.datasource.SavedTracksInfoDatasource
import kz.meltetra.music.data.impl.datasource.TrackNetworkDatasource
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrackInfo
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.data.repository.TracksRepository
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo

/**
 * Holds no mutable state of its own; every result is a Single built from the four injected
 * collaborators.
 */
class TrackRepositoryImpl(
    private val profileRepository: ProfileRepository,
    private val networkDatasource: TrackNetworkDatasource,
    private val savedTracksDatasource: SavedTracksDatasource,
    private val savedTracksInfoDatasource: SavedTracksInfoDatasource
) : TracksRepository {

    override fun getNewTracks(
        page: Int,
        size: Int
    ): Single<ContentPage<Track>> {
        // Same pattern as the paged methods below: the wrapper's value goes into the datasource
        // call, and the network page is merged with saved info before reaching the caller.
        return profileRepository.makeOptionalAuthorizedRequest {
            networkDatasource.getNewTracks(it, page, size)
        }.flatMap { mergeWithDownloads(it) }
    }

    override fun getTopTracks(
        page: Int,
        size: Int
    ): Single<ContentPage<Track>> {
        return profileRepository.makeOptionalAuthorizedRequest {
            networkDatasource.getTopTracks(it, page, size)
        }.flatMap { mergeWithDownloads(it) }
    }

    /**
     * Returns a plain List, so the list overload of mergeWithDownloads is used and there is no
     * page metadata to carry over.
     */
    override fun getRecommendedTracks(): Single<List<Track>> {
        return profileRepository.makeOptionalAuthorizedRequest {
            networkDatasource.getRecommendedTracks(it)
        }.flatMap { mergeWithDownloads(it) }
    }

    override fun getSelectionTracks(
        selectionId: String,
        page: Int,
        size: Int
    ): Single<ContentPage<Track>> {
        return profileRepository.makeOptionalAuthorizedRequest {
            networkDatasource.getCollectionTracks(it, selectionId, page, size)
        }.flatMap { mergeWithDownloads(it) }
    }

    override fun getGenreTracks(
        genreId: String,
        page: Int,
        size: Int
    ): Single<ContentPage<Track>> {
        return profileRepository.makeOptionalAuthorizedRequest {
            networkDatasource.getGenreTracks(it, genreId, page, size)
        }.flatMap { mergeWithDownloads(it) }
    }

    override fun getArtistTracks(
        artistId: String,
        page: Int,
        size: Int
    ): Single<ContentPage<Track>> {
        return profileRepository.makeOptionalAuthorizedRequest {
            networkDatasource.getArtistTracks(it, artistId, page, size)
        }.flatMap { mergeWithDownloads(it) }
    }

    override fun getAllAlbumTracks(albumId: String): Single<List<Track>> {
        // Deferred so the page loop runs on each subscription rather than when the method is
        // called.
        return Single.defer {
            val pageSize = DEFAULT_PAGE_SIZE
            var page = 0
            val result = mutableListOf<Track>()

            // Loads pages one by one until all album tracks are collected
            do {
                // blockingGet waits for each page on the subscribing thread, and an error from any
                // page ends the loop and fails the returned Single.
                val contentPage = getAlbumTracks(albumId, page, pageSize).blockingGet()
                // The loop stops on the first empty page or once the collected count reaches
                // totalElements. With totalElements 45 and a page size of 20, pages 0, 1 and 2
                // bring the count to 20, 40 and 45, then it stops. The empty-page check also ends
                // the loop if totalElements overstates the real count.
                page++
                result.addAll(contentPage.content)
            } while (contentPage.content.isNotEmpty() && result.size < contentPage.totalElements)
            Single.just(result)
        }
    }

    override fun getAlbumTracks(
        albumId: String,
        page: Int,
        size: Int
    ): Single<ContentPage<Track>> {
        return profileRepository.makeOptionalAuthorizedRequest {
            networkDatasource.getAlbumTracks(it, albumId, page, size)
        }.flatMap { mergeWithDownloads(it) }
    }

    override fun search(query: String, page: Int, size: Int): Single<ContentPage<Track>> {
        return profileRepository.makeOptionalAuthorizedRequest {
            networkDatasource.search(it, query, page, size)
        }.flatMap { mergeWithDownloads(it) }
    }

    /**
     * lastTrackId may be null and is passed through unchanged.
     */
    override fun getStreamTracks(streamId: String, lastTrackId: String?): Single<List<Track>> {
        return profileRepository.makeOptionalAuthorizedRequest {
            networkDatasource.getStreamTracks(it, streamId, lastTrackId)
        }.flatMap { mergeWithDownloads(it) }
    }

    private fun mergeWithDownloads(contentPage: ContentPage<NetworkTrack>): Single<ContentPage<Track>> {
        val content = contentPage.content
        // An empty page skips the saved-info lookup and maps each network track with no local
        // data.
        if (content.isEmpty()) {
            return Single.just(contentPage.mapContent())
        }

        // The first closure turns the network tracks into the List<String> that the lookup takes.
        // The last closure receives the original page, so page, pageSize and totalElements come
        // from the network response.
        return Single.just(content)
            .map(TrackRepositoryImplMergeWithDownloadsClosure)
            .flatMap { getLoadedInfosByTrackIds(it) }
            .map(TrackRepositoryImplMergeWithDownloadsClosure3(contentPage))
    }

    /**
     * The List counterpart of the paged overload, with the same empty shortcut and lookup.
     */
    private fun mergeWithDownloads(contentPage: List<NetworkTrack>): Single<List<Track>> {
        if (contentPage.isEmpty()) {
            return Single.just(emptyList())
        }

        return Single.just(contentPage)
            .map(TrackRepositoryImplMergeWithDownloadsClosure4)
            .flatMap { getLoadedInfosByTrackIds(it) }
            .map(TrackRepositoryImplMergeWithDownloadsClosure6(contentPage))
    }

    /**
     * With remoteOnly false, saved info that passes the filter closure is returned. If the lookup
     * yields nothing or the filter rejects it, the remote request is subscribed instead. isPreview
     * stays false on both paths.
     */
    override fun getTrackInfo(trackId: String, remoteOnly: Boolean): Single<TrackInfo> {
        if (remoteOnly) {
            return getRemoteTrackInfo(trackId).map { it.mapToTrackInfo() }
        } else {
            // Prefer locally saved info, fall back to the network
            return savedTracksInfoDatasource.getByTrackId(trackId)
                .filter(TrackRepositoryImplGetTrackInfoClosure2)
                .map(TrackRepositoryImplGetTrackInfoClosure3)
                .switchIfEmpty(getRemoteTrackInfo(trackId).map { it.mapToTrackInfo() })
        }
    }

    /**
     * Uses makeAuthorizedRequest, unlike the list methods, which use
     * makeOptionalAuthorizedRequest.
     */
    private fun getRemoteTrackInfo(trackId: String): Single<NetworkTrackInfo> {
        return profileRepository.makeAuthorizedRequest {
            networkDatasource.getTrackInfo(it, trackId)
        }
    }

    /**
     * Instance shortcut that supplies this repository's two saved-track datasources to the
     * companion function.
     */
    private fun getLoadedInfosByTrackIds(trackIds: List<String>): Single<List<SavedTrackInfo>> {
        return getLoadedInfosByTrackIds(savedTracksDatasource, savedTracksInfoDatasource, trackIds)
    }

    /**
     * Passes true as the extra datasource argument and marks the result with isPreview = true.
     */
    override fun getPreviewTrackInfo(trackId: String): Single<TrackInfo> {
        return profileRepository.makeOptionalAuthorizedRequest {
            networkDatasource.getTrackInfo(it, trackId, true)
        }.map { it.mapToTrackInfo(isPreview = true) }
    }

    /**
     * Fields are passed positionally in the order of the TrackInfo constructor.
     */
    private fun NetworkTrackInfo.mapToTrackInfo(isPreview: Boolean = false) =
        TrackInfo(mp3Url, hexColor, coverUrl, bigCoverUrl, isPreview)

    companion object {

        // Calls createTrack() with no local info and copies the page metadata unchanged.
        fun ContentPage<NetworkTrack>.mapContent() =
            ContentPage(
                content.map { it.createTrack() },
                page,
                pageSize,
                totalElements
            )

        // Output keeps the order and size of networkTracks. Each track gets the first saved info
        // whose id equals its own, or null if none matches; later duplicates in savedInfos are
        // ignored.
        fun mergeList(
            networkTracks: List<NetworkTrack>,
            savedInfos: List<SavedTrackInfo>
        ) = networkTracks.map { networkTrack ->
            val local = savedInfos.firstOrNull { local -> local.id == networkTrack.id }

            networkTrack.createTrack(local)
        }

        // Same merge as mergeList, wrapped in a ContentPage that keeps the input page's page,
        // pageSize and totalElements.
        fun mergePage(
            page: ContentPage<NetworkTrack>,
            savedInfos: List<SavedTrackInfo>
        ) = ContentPage(
            mergeList(page.content, savedInfos),
            page.page,
            page.pageSize,
            page.totalElements
        )

        // Two-stage lookup: saved tracks are fetched by the given ids, and the mapped result is
        // passed to a step built with the info datasource, which yields the SavedTrackInfo list.
        fun getLoadedInfosByTrackIds(
            savedTracksDatasource: SavedTracksDatasource,
            savedTracksInfoDatasource: SavedTracksInfoDatasource,
            trackIds: List<String>
        ): Single<List<SavedTrackInfo>> {
            return savedTracksDatasource.getByIds(trackIds)
                .map(TrackRepositoryImplCompanionGetLoadedInfosByTrackIdsClosure)
                .flatMap(TrackRepositoryImplCompanionGetLoadedInfosByTrackIdsClosure2(savedTracksInfoDatasource))
        }
    }
}
