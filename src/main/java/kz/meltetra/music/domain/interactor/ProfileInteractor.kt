/*
 * Declares profile access and session calls: the profile and profile info, either cached or
 * refreshed, plus logout and an authorization check.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Profile
import kz.meltetra.music.domain.entity.ProfileInfo

interface ProfileInteractor {
    /**
     * cacheOnly defaults to false, while the getUpdated variants take no flag.
     */
    fun getProfile(cacheOnly: Boolean = false): Single<Profile>
    fun getProfileInfo(cacheOnly: Boolean = false): Single<ProfileInfo>
    fun getUpdatedProfile(): Single<Profile>
    fun getUpdatedProfileInfo(): Single<ProfileInfo>
    fun logout(): Completable
    fun isAuthorized(): Single<Boolean>

    companion object {

        const val ERROR_AUTO_LOGOUT = "ERROR_AUTO_LOGOUT"
    }
}
