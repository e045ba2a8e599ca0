/*
 * Resolves playable track info from the profile's access rights and forwards listening time to
 * StatisticRepository. getTrackInfo reads the profile first, then returns the full track, the
 * earlier preview or a fresh preview.
 */
package kz.meltetra.music.domain.player.impl

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.StatisticRepository
import kz.meltetra.music.data.repository.TracksRepository
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo
import kz.meltetra.music.domain.entity.canListen
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.player.interactor.PlayerInteractor

internal class PlayerInteractorImpl(
    private val profileInteractor: ProfileInteractor,
    private val tracksRepository: TracksRepository,
    private val statisticRepository: StatisticRepository,
) : PlayerInteractor {
    override fun getTrackInfo(id: String, oldInfo: TrackInfo?): Single<TrackInfo> {
        return profileInteractor.getProfileInfo().flatMap {
            // Users who are authorized and can listen always get full info from the repository,
            // whatever oldInfo holds.
            if (it.authorized && it.canListen) {
                tracksRepository.getTrackInfo(id)
            } else {
                // Without access, an oldInfo already marked as a preview is reused and no request
                // is made. A null oldInfo, or one with preview false, falls through to a preview
                // fetch.
                if (oldInfo?.preview == true) {
                    Single.just(oldInfo)
                } else {
                    tracksRepository.getPreviewTrackInfo(id)
                }
            }
        }
    }

    /**
     * trackStart is passed as the time of the statistic entry, and timeInSeconds as the seconds to
     * add.
     */
    override fun saveListen(track: Track, trackStart: Long, timeInSeconds: Int): Completable {
        return statisticRepository.updateItem(
            trackId = track.id,
            time = trackStart,
            secondsToUpdate = timeInSeconds
        )
    }
}
