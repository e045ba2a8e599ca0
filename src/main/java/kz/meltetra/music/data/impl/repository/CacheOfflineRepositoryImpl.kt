/*
 * Marks tracks for offline use and downloads them, or removes their downloaded files. cacheTrack
 * first records the offline flag and reads that record back, then passes it to
 * DownloadsRepository. removeTrack checks the saved-tracks datasource before it deletes anything.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import kz.meltetra.music.data.impl.datasource.SavedTracksDatasource
import kz.meltetra.music.data.impl.datasource.SavedTracksInfoDatasource
import kz.meltetra.music.data.repository.CacheOfflineRepository
import kz.meltetra.music.data.repository.DownloadsRepository

class CacheOfflineRepositoryImpl(
        private val downloadsRepository: DownloadsRepository,
        private val savedTracksDatasource: SavedTracksDatasource,
        private val savedTracksInfoDatasource: SavedTracksInfoDatasource
) : CacheOfflineRepository {

    override fun cacheTrack(trackId: String): Completable {
        // The read-back happens only after saveOffline completes. If getByTrackId finds nothing,
        // toSingle fails and no download starts.
        return savedTracksInfoDatasource.saveOffline(trackId)
                .andThen(savedTracksInfoDatasource.getByTrackId(trackId))
                .toSingle()
                .flatMapCompletable { downloadsRepository.download(it) }
    }

    // The download is removed only when the track is not among the saved tracks
    override fun removeTrack(trackId: String): Completable {
        return savedTracksDatasource
                .getById(trackId)
                .isEmpty
                .flatMapCompletable {
                    // When the track is still saved, the Completable finishes at once and the
                    // download stays in place.
                    if (it) downloadsRepository.removeById(trackId) else Completable.complete()
                }
    }
}
