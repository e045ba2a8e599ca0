/*
 * Wraps the settings preferences for onboarding, content-refresh time and push token. Onboarding
 * and refresh-time calls are deferred Rx sources that touch preferences only when subscribed.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import kz.meltetra.music.data.impl.local.preferences.LocalSettingsPreferences
import kz.meltetra.music.data.repository.LocalSettingsRepository

class LocalSettingsRepositoryImpl(private val preferences: LocalSettingsPreferences) :
    LocalSettingsRepository {

    override fun getOnboardingShown(): Single<Boolean> {
        return Single.fromCallable { preferences.onboardingShown }
    }

    override fun setOnboardingShown(): Completable {
        // The onboarding flag is one-way, since nothing here resets it to false.
        return Completable.fromRunnable { preferences.onboardingShown = true }
    }

    override fun getLastRefreshContentShown(): Single<Long> {
        return Single.fromCallable { preferences.lastContentRefreshShown }
    }

    /**
     * Stores the given epoch-millis value as is, with no check that it is newer than the saved
     * one.
     */
    override fun saveLastRefreshContentShown(timeInMillis: Long): Completable {
        return Completable.fromRunnable { preferences.lastContentRefreshShown = timeInMillis }
    }

    /**
     * Unlike the Rx methods above, both push-token calls run on the caller's thread at once.
     */
    override fun getSavedPushToken(): String? {
        return preferences.pushToken
    }

    override fun savePushToken(token: String?) {
        preferences.pushToken = token
    }
}
