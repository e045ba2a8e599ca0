/*
 * Loads the blocks of the main tab: a top banner built from whether the profile has
 * recommendations, the selections, the first pages of new and top tracks, genres and flows, and a
 * push permission check. Most methods hand back a repository Single. loadTopBanner adds one error
 * recovery step before wrapping its result.
 */
package kz.meltetra.music.domain.impl.interactor

import com.garterix.device.data.PermissionRepository
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.CollectionsRepository
import kz.meltetra.music.data.repository.FlowsRepository
import kz.meltetra.music.data.repository.GenresRepository
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.data.repository.TracksRepository
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.TopBannerItem
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.exception.AppException
import kz.meltetra.music.domain.interactor.MainTabContentInteractor

class MainTabContentInteractorImpl(
    private val profileRepository: ProfileRepository,
    private val collectionsRepository: CollectionsRepository,
    private val tracksRepository: TracksRepository,
    private val genresRepository: GenresRepository,
    private val flowsRepository: FlowsRepository,
    private val permissionRepository: PermissionRepository
) : MainTabContentInteractor {

    override fun loadTopBanner(): Single<TopBannerItem> {
        return profileRepository.hasRecommendations()
            .onErrorResumeNext { error ->
                // Retry once on an auto-logout error
                if (error is AppException && error.appMessage == "ERROR_AUTO_LOGOUT") {
                    // If this second call also fails, its error reaches the subscriber with no
                    // further retry.
                    profileRepository.hasRecommendations()
                } else Single.error(error)
            }
            .map { TopBannerItem(it) }
    }

    override fun loadSelections(): Single<List<Selection>> {
        return collectionsRepository.getAllCollections()
    }

    /**
     * Always requests page 0 with count as the page size, so a count of 10 yields the first ten
     * new tracks. loadTopTracks does the same for top tracks.
     */
    override fun loadNewTracks(count: Int): Single<ContentPage<Track>> {
        return tracksRepository.getNewTracks(0, count)
    }

    override fun loadTopTracks(count: Int): Single<ContentPage<Track>> {
        return tracksRepository.getTopTracks(0, count)
    }

    override fun loadGenres(): Single<List<Genre>> {
        return genresRepository.getAllGenres()
    }

    override fun loadFlows(): Single<List<Flow>> {
        return flowsRepository.getAllFlows()
    }

    override fun checkRequestPermission(): Single<Boolean> {
        // The check is inverted: the Single yields true when push permission is not granted,
        // meaning a request is needed. The check runs again on each subscription.
        return Single.fromCallable { !permissionRepository.checkPushPermissionGranted() }
    }

}
