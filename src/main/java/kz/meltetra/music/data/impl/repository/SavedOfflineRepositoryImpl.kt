/*
 * Keeps tracks for offline use across two local stores: saved track rows and per-track info
 * records that carry the image path and the offline status. Saving writes the track row first and
 * only then its info record. Deletion goes to the downloads repository rather than to either
 * datasource here. Reads join the two stores by track id, so a track without an info record still
 * appears, with its status mapped from null.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import kz.meltetra.music.data.impl.datasource.SavedTracksDatasource
import kz.meltetra.music.data.impl.datasource.SavedTracksInfoDatasource
import kz.meltetra.music.data.impl.local.db.entity.SavedTrack
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo
import kz.meltetra.music.data.repository.DownloadsRepository
import kz.meltetra.music.data.repository.SavedOfflineRepository
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Track

class SavedOfflineRepositoryImpl(
    private val downloadsRepository: DownloadsRepository,
    private val tracksDatasource: SavedTracksDatasource,
    private val trackInfoDataSource: SavedTracksInfoDatasource
): SavedOfflineRepository {

    /**
     * Saving is skipped when a row with this id already exists, so repeated calls complete without
     * rewriting the row or its info.
     */
    override fun saveOffline(track: Track): Completable {
        return tracksDatasource.getById(track.id)
            .isEmpty
            .flatMapCompletable {
                if (it) {
                    Single.just(track)
                        .map { SavedTrack.createFromTrack(it, System.currentTimeMillis()) }
                        .flatMapCompletable {
                            tracksDatasource.saveTrack(it)
                        }
                        .andThen(trackInfoDataSource.saveOffline(track.id))
                } else {
                    Completable.complete()
                }
            }
    }

    override fun deleteOffline(track: Track): Completable {
        return deleteOfflineById(track.id)
    }

    override fun deleteOfflineById(trackId: String): Completable {
        return downloadsRepository.removeById(trackId)
    }

    override fun observeOfflineStatus(tracks: List<Track>): Observable<List<Track>> {
        return Single.just(tracks)
            .map { it.map { it.id } }
            .flatMapObservable { ids ->
                Observable.combineLatest(tracksDatasource.observeTracksByIds(ids), trackInfoDataSource.observeInfosByTrackIds(ids),
                    BiFunction { savedTracks: List<SavedTrack>, savedInfos: List<SavedTrackInfo> ->
                        val trackIds = savedTracks.map { it.id }
                        // Info records are kept only for ids that also have a saved row, so an
                        // info record without its row leaves that track with null status.
                        savedInfos.filter { it.id in trackIds }
                    })
                    .map { infos ->
                        for (track in tracks) {
                            // Each passed Track is changed in place, and the same list object is
                            // emitted again whenever either store emits.
                            track.offlineStatus = infos.firstOrNull { it.id == track.id }.mapStatus()
                        }
                        tracks
                    }
            }
    }

    override fun getSavedTracks(page: Int, pageSize: Int): Single<ContentPage<Track>> {
        return tracksDatasource.getTracks(page, pageSize, true)
            .flatMap {tracksPage ->
                val (savedTracks, number, perPage, total) = tracksPage
                // Info lookup covers only the ids on this page; the page number, page size and
                // total pass through unchanged.
                val ids = savedTracks.map { it.id }
                Single.just(ids)
                    .flatMap { trackInfoDataSource.getInfosByTrackIds(it) }
                    .map { infos ->
                        savedTracks.map { track ->
                            createTrack(track, infos.firstOrNull { it.id == track.id })
                        }
                    }
                    .map { ContentPage(it, number, perPage, total) }
            }
    }

    private fun createTrack(savedTrack: SavedTrack, savedTrackInfo: SavedTrackInfo?): Track {
        return Track(
            id = savedTrack.id,
            title = savedTrack.title,
            artist = savedTrack.artist.toArtist(),
            coverUrl = savedTrackInfo?.imagePath,
            addedToFavorite = savedTrack.addedToFavorite,
            offlineStatus =  savedTrackInfo.mapStatus()
        )
    }

    override fun observeSavedCount(): Observable<Int> {
        return tracksDatasource.observeCount()
    }
}
