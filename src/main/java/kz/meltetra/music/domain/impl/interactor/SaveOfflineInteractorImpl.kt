/*
 * Marks tracks for offline storage or removes them through SavedOfflineRepository, and lets
 * callers watch the offline status of a list of tracks. Saving also starts the download service
 * once the repository accepts the track.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import kz.meltetra.music.data.repository.SavedOfflineRepository
import kz.meltetra.music.data.service.ServiceStarter
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor

class SaveOfflineInteractorImpl(
    private val repository: SavedOfflineRepository,
    private val serviceStarter: ServiceStarter
) : SaveOfflineInteractor {
    override fun performSaveOffline(track: Track): Completable {
        return repository.saveOffline(track)
            .doOnComplete {
                // This fires only on successful completion, so a failed save never starts the
                // download service. Deleting a track does not touch the service at all.
                serviceStarter.startDownload()
            }
    }

    override fun performDeleteOffline(track: Track): Completable {
        return repository.deleteOffline(track)
    }

    override fun observeTracksOfflineStatus(tracks: List<Track>): Observable<List<Track>> {
        return repository.observeOfflineStatus(tracks)
    }
}
