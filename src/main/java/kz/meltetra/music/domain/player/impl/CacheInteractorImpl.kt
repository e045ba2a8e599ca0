/*
 * Caches and removes tracks for offline use through CacheOfflineRepository. Caching first reads
 * the profile and skips the work unless the user is authorized and can listen.
 */
package kz.meltetra.music.domain.player.impl

import io.reactivex.rxjava3.core.Completable
import kz.meltetra.music.data.repository.CacheOfflineRepository
import kz.meltetra.music.domain.entity.canListen
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.player.interactor.CacheInteractor

internal class CacheInteractorImpl(
    private val profileInteractor: ProfileInteractor,
    private val cacheOfflineRepository: CacheOfflineRepository,
) : CacheInteractor {
    override fun cache(id: String): Completable {
        return profileInteractor.getProfileInfo().flatMapCompletable { profile ->
            if (profile.authorized && profile.canListen) {
                cacheOfflineRepository.cacheTrack(id)
            } else {
                Completable.complete()
            }
        }
    }

    override fun remove(id: String): Completable {
        return cacheOfflineRepository.removeTrack(id)
    }
}
