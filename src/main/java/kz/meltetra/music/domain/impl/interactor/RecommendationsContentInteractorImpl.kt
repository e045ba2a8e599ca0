/*
 * Passes recommendation queries straight through to two repositories: the profile repository
 * answers whether recommendations exist, and the tracks repository supplies the recommended
 * tracks. No state is kept, and the calls need no particular order.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.data.repository.TracksRepository
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.RecommendationsContentInteractor

internal class RecommendationsContentInteractorImpl(
        private val profileRepository: ProfileRepository,
        private val tracksRepository: TracksRepository
    ) : RecommendationsContentInteractor {
    override fun loadHasRecommendations(): Single<Boolean> {
        return profileRepository.hasRecommendations()
    }

    /**
     * The method takes no paging arguments, so any paging is left to the repository.
     */
    override fun loadPage(): Single<List<Track>> {
        return tracksRepository.getRecommendedTracks()
    }
}
