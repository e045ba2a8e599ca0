/*
 * Builds an authorization-aware profile state on top of ProfileRepository: the authorization check
 * always runs first, and the profile is fetched only when it reports true. The cached-or-fresh
 * path and the forced-update path have the same shape. A fetched Profile becomes ProfileInfo(true,
 * …), and an auto-logout failure becomes an unauthorized result instead of an error. Logout starts
 * a worker only after the repository finishes.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.data.worker.WorkerStarter
import kz.meltetra.music.domain.entity.Profile
import kz.meltetra.music.domain.entity.ProfileInfo
import kz.meltetra.music.domain.exception.AppException
import kz.meltetra.music.domain.interactor.ProfileInteractor

internal class ProfileInteractorImpl(
        private val profileRepository: ProfileRepository,
        private val workerStarter: WorkerStarter
    ) : ProfileInteractor {
    override fun getProfileInfo(cacheOnly: Boolean): Single<ProfileInfo> {
        // An unauthorized user gets ProfileInfo(false) without any profile request, so cacheOnly
        // only matters for authorized users.
        return isAuthorized()
            .flatMap { isAuthorized ->
                if (isAuthorized) {
                    getProfile(cacheOnly)
                        .map { ProfileInfo(true, it) }
                        .onErrorResumeNext {
                            // An auto-logout error means the user is no longer authorized
                            val appException = it as? AppException
                            // Only an AppException whose appMessage equals the auto-logout code is
                            // absorbed. For any other throwable the safe cast gives null, the
                            // comparison is false, and the error branch is taken.
                            if (appException?.appMessage == "ERROR_AUTO_LOGOUT") {
                                Single.just(
                                    ProfileInfo(
                                        authorized = false
                                    )
                                )
                            } else {
                                // Every other failure reaches the subscriber unchanged, so callers
                                // must still handle errors from this Single.
                                Single.error(it)
                            }
                        }
                } else {
                    Single.just(ProfileInfo(false))
                }
            }
    }

    override fun getUpdatedProfileInfo(): Single<ProfileInfo> {
        return isAuthorized()
            .flatMap { isAuthorized ->
                if (isAuthorized) {
                    // This is the same mapping as getProfileInfo, but the profile comes from
                    // getUpdatedProfile. Any change to the auto-logout handling has to be made in
                    // both methods.
                    getUpdatedProfile()
                        .map { ProfileInfo(true, it) }
                        .onErrorResumeNext {
                            // An auto-logout error means the user is no longer authorized
                            val appException = it as? AppException
                            if (appException?.appMessage == "ERROR_AUTO_LOGOUT") {
                                Single.just(
                                    ProfileInfo(
                                        authorized = false
                                    )
                                )
                            } else {
                                Single.error(it)
                            }
                        }
                } else {
                    Single.just(ProfileInfo(false))
                }
            }
    }

    override fun isAuthorized(): Single<Boolean> {
        return profileRepository.isAuthorized()
    }

    override fun getProfile(cacheOnly: Boolean): Single<Profile> {
        return profileRepository.getProfile(cacheOnly)
    }

    override fun getUpdatedProfile(): Single<Profile> {
        return profileRepository.getUpdatedProfile()
    }

    override fun logout(): Completable {
        return profileRepository
            .logout()
            .andThen(
                Completable.fromRunnable {
                    // This runs only after the repository logout completes. If logout fails, the
                    // Completable errors and the worker is never started, because fromRunnable
                    // defers the call until the chain reaches it.
                    workerStarter.startSendPushToken(true)
                }
            )
    }
}
