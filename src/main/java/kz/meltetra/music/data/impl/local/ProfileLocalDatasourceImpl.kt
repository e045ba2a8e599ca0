/*
 * Keeps auth tokens and the current profile in ProfilePreferences behind RxJava wrappers that read
 * or write only on subscription. The profile is stored as a Gson JSON string and parsed back on
 * read. Missing or blank tokens and profile strings come out as empty Maybes, not errors.
 */
package kz.meltetra.music.data.impl.local

import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.ProfileLocalDatasource
import kz.meltetra.music.data.impl.local.preferences.ProfilePreferences
import kz.meltetra.music.domain.entity.Profile

class ProfileLocalDatasourceImpl(
    private val preferences: ProfilePreferences,
) : ProfileLocalDatasource {

    override fun isAuthorized(): Single<Boolean> = Single.fromCallable {
        // A blank access token counts as not authorized, and the refresh token is not checked at
        // all.
        !preferences.accessToken.isNullOrBlank()
    }

    override fun saveTokens(access: String?, refresh: String?): Completable = Completable.fromRunnable {
        preferences.accessToken = access
        preferences.refreshToken = refresh
    }

    override fun getAccessToken(): Maybe<String> = Maybe.defer {
        preferences.accessToken.letOrEmpty()
    }

    override fun getRefreshToken(): Maybe<String> = Maybe.defer {
        preferences.refreshToken.letOrEmpty()
    }

    /**
     * Passing null clears the stored profile, so getProfile then completes empty.
     */
    override fun saveProfile(profile: Profile?): Completable = Completable.fromRunnable {
        if (profile == null) {
            preferences.profile = null
        } else {
            preferences.profile = Gson().toJson(profile)
        }
    }

    override fun getProfile(): Maybe<Profile> = Maybe.defer {
        val profile = preferences.profile
        if (!profile.isNullOrBlank()) {
            Maybe.just(Gson().fromJson(profile, Profile::class.java))
        } else {
            Maybe.empty()
        }
    }
}

/**
 * Maps null or blank strings to an empty Maybe, so callers never receive a blank token.
 */
private fun String?.letOrEmpty(): Maybe<String> = if (isNullOrBlank()) Maybe.empty() else Maybe.just(this)
