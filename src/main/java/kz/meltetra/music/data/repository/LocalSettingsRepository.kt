/*
 * Contract for device-local settings: the onboarding flag, the last content-refresh time in
 * milliseconds, and the push token.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface LocalSettingsRepository {
    fun getOnboardingShown(): Single<Boolean>
    fun setOnboardingShown(): Completable
    fun saveLastRefreshContentShown(timeInMillis: Long): Completable
    fun getLastRefreshContentShown(): Single<Long>
    /**
     * The push-token methods are plain synchronous calls rather than Rx types, so PushTokenWorker
     * calls them directly.
     */
    fun savePushToken(token: String?)
    fun getSavedPushToken(): String?
}
