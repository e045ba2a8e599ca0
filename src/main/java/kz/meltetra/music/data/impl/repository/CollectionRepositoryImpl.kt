/*
 * Serves the signed-in user's favorite and listened tracks from the network and reports track
 * listens. Every datasource call is wrapped in a ProfileRepository authorized request, which
 * supplies the call's first argument. Favorites pages are converted track by track with
 * createTrack. Listened pages go through mergeWithDownloads, which loads locally saved info for
 * the page's track ids and merges it in with TrackRepositoryImpl helpers.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.FavoritesNetworkDatasource
import kz.meltetra.music.data.impl.datasource.ListenedNetworkDatasource
import kz.meltetra.music.data.impl.datasource.SavedTracksDatasource
import kz.meltetra.music.data.impl.datasource.SavedTracksInfoDatasource
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.data.repository.CollectionRepository
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Track

internal class CollectionRepositoryImpl(
    private val profileRepository: ProfileRepository,
    private val listenedNetworkDatasource: ListenedNetworkDatasource,
    private val favoritesNetworkDatasource: FavoritesNetworkDatasource,
    private val savedTracksDatasource: SavedTracksDatasource,
    private val savedTracksInfoDatasource: SavedTracksInfoDatasource
) :
    CollectionRepository {

    override fun getFavorites(
        page: Int,
        pageSize: Int
    ): Single<ContentPage<Track>> {
        // Inside map, page shadows the method parameter and means the fetched page; its page
        // number, size and total count are copied unchanged while each NetworkTrack becomes a
        // Track.
        return profileRepository.makeAuthorizedRequest {
            favoritesNetworkDatasource.getTracks(it, page, pageSize)
        }.map { page ->
            ContentPage(page.content.map { it.createTrack() }, page.page, page.pageSize, page.totalElements)
        }

    }

    override fun getListened(page: Int, pageSize: Int): Single<ContentPage<Track>> {
        return profileRepository.makeAuthorizedRequest {
            listenedNetworkDatasource.getTracks(it, page, pageSize)
        }.flatMap {
            mergeWithDownloads(it)
        }
    }

    /**
     * The current system time in milliseconds is sent as the listen timestamp, alongside the track
     * id and the caller's time value.
     */
    override fun sendTrackListen(trackId: String, time: Int): Completable {
        return profileRepository.makeAuthorizedCompletableRequest {
            listenedNetworkDatasource.listen(
                it,
                trackId,
                System.currentTimeMillis(),
                time,
                "test"
            )
        }
    }

    private fun mergeWithDownloads(contentPage: ContentPage<NetworkTrack>): Single<ContentPage<Track>> {
        val content = contentPage.content
        // An empty page skips the saved-track lookup and is converted directly by
        // TrackRepositoryImpl's mapContent extension, which with brings into scope.
        return if (content.isEmpty()) {
            Single.just(with(TrackRepositoryImpl) { contentPage.mapContent() })
        } else {
            // Otherwise the page's track ids are used to load saved infos, and mergePage combines
            // them with the original network page.
            Single.just(content)
                .map { tracks -> tracks.map { it.id } }
                .flatMap {
                    getLoadedInfosByTrackIds(it)
                }.map {
                    TrackRepositoryImpl.mergePage(contentPage, it)
                }
        }
    }

    private fun getLoadedInfosByTrackIds(trackIds: List<String>): Single<List<SavedTrackInfo>> {
        return TrackRepositoryImpl.getLoadedInfosByTrackIds(
            savedTracksDatasource,
            savedTracksInfoDatasource,
            trackIds
        )
    }
}
