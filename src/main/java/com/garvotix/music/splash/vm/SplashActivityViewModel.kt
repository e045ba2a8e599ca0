/*
 * Runs the splash-screen startup work, reading and writing shared preferences. It schedules the
 * catalog sync workers, fetches the bonus status, makes a one-time authorization of a legacy user
 * by stored GUID, and writes diagnostic keys to Crashlytics. Flavor-specific steps are chosen from
 * BuildConfig.COMPANY. getBonusStatus and setupCrashlyticsInfo launch on a new IO scope, so
 * clearing the view model does not cancel them. Only tryToAuthOldUser reports back to the screen,
 * through the oldUserAuthorized event.
 */
package com.garvotix.music.splash.vm

import android.app.Application
import com.garvotix.music.BuildConfig
import com.garvotix.music.bonus.model.BonusInfoResult
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.PrefsOld
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.utils.enums.CrashlyticsKeys
import com.garvotix.music.core.standalone.utils.enums.saveToCrashlytics
import com.garvotix.music.core.standalone.utils.extension.saveUserWithTokens
import com.garvotix.music.core.standalone.utils.extension.setUserDataToCrashlytics
import com.garvotix.music.core.standalone.workmanager.SyncCatalogWorker
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.AuthorizeApi
import com.garvotix.music.repository.api.UserRepository
import com.garvotix.music.repository.remote.RemoteServiceException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.koin.java.KoinJavaComponent

class SplashActivityViewModel(
    app: Application,
    private val prefs: Prefs,
    private val userRepository: UserRepository,
    private val authorizeApi: AuthorizeApi
) : BaseViewModel(app) {

    fun initWorkers() {
        SyncCatalogWorker.initCatalogSyncWorker()
        SyncCatalogWorker.initStingraySyncWorker()
    }

    /**
     * Для [CompanyName.BEELINE] и [CompanyName.MOBIUZ] получаем статус бонуса,
     * если пользователь авторизован
     */
    fun getBonusStatus(): Job = CoroutineScope(Dispatchers.IO).launch {
        // RemoteServiceException is caught before the general Exception so that server error codes
        // can still be recorded. Any other failure is only logged and leaves the preferences
        // untouched.
        try {
            if ((BuildConfig.COMPANY == CompanyName.BEELINE ||
                        BuildConfig.COMPANY == CompanyName.MOBIUZ) && prefs.user != null
            ) {
                // The status is written first and SUCCESS second, so a failing getBonusInfo call
                // writes neither of them.
                prefs.bonusStatus = userRepository.getBonusInfo().data
                prefs.bonusLastInfoResult = BonusInfoResult.SUCCESS
            }
        } catch (e: RemoteServiceException) {
            // The server error code is mapped to a BonusInfoResult and kept as the last result.
            // The previously stored bonusStatus stays as it was.
            prefs.bonusLastInfoResult = BonusInfoResult.fromInt(e.errorCode())
            logError(e)
        } catch (e: Exception) {
            logError(e)
        }
    }

    /**
     * Posts true only when the GUID authorization returned and its tokens were saved. Every other
     * outcome past the GUID read posts false.
     */
    val oldUserAuthorized = SingleLiveEvent<Boolean>()

    /**
     * Только на MELTETRA
     */
    fun tryToAuthOldUser(): Job = launchWithHandler {
        val oldUserGuid = KoinJavaComponent.getKoin().get<PrefsOld>().oldUserGuid
        // The attempt runs only on MELTETRA, only once, and only with a non-empty GUID.
        if (BuildConfig.COMPANY == CompanyName.MELTETRA && !prefs.isOldUserTriedToAuthorize && !oldUserGuid.isNullOrEmpty()) {
            // The flag is set before the request, so a failed or timed-out attempt is not repeated
            // on later launches.
            prefs.isOldUserTriedToAuthorize = true
            try {
                // If the call takes longer than 6000 ms, withTimeout throws. The catch below
                // handles it as an Exception and posts false, and no tokens are saved.
                withTimeout(6000L) {
                    authorizeApi.authorizeViaGuid(oldUserGuid)
                }.saveUserWithTokens(prefs)
                oldUserAuthorized.postValue(true)
            } catch (e: Exception) {
                logError(e)
                oldUserAuthorized.postValue(false)
            }
        } else {
            oldUserAuthorized.postValue(false)
        }
    }

    fun setupCrashlyticsInfo(): Job = CoroutineScope(Dispatchers.IO).launch {
        val user = prefs.user
        user?.let {
            it.setUserDataToCrashlytics(prefs)
        }
        // IS_AUTHORIZED follows the same null check that decides whether user data is written
        // above.
        saveToCrashlytics(CrashlyticsKeys.IS_AUTHORIZED, user != null)
        saveToCrashlytics(CrashlyticsKeys.UUID, prefs.uuidToken)
        saveToCrashlytics(CrashlyticsKeys.APP_LAUNCHES_COUNT, prefs.appLaunchesCount)
        saveToCrashlytics(CrashlyticsKeys.CATALOG_LAST_UPDATED_TIME, prefs.catalogLastUpdatedTime)
        saveToCrashlytics(CrashlyticsKeys.IS_OFFLINE_MODE_ENABLED, prefs.isOffline)
        saveToCrashlytics(CrashlyticsKeys.LANGUAGE, prefs.language)
        saveToCrashlytics(CrashlyticsKeys.THEME, prefs.theme)
        saveToCrashlytics(CrashlyticsKeys.API_URL, FlavorConstants.apiUrl)
        saveToCrashlytics(CrashlyticsKeys.LAST_SUCCESSFUL_AUTHORIZATION_TIME, prefs.lastSuccessfulAuthorizationTime)
        saveToCrashlytics(CrashlyticsKeys.LAST_FAILURE_AUTHORIZATION_TIME, prefs.lastFailureAuthorizationTime)
        saveToCrashlytics(CrashlyticsKeys.COUNT_OF_LOGOUTS_BECAUSE_TOKEN_DIED, prefs.countOfLogoutsBecauseTokenDied)
        saveToCrashlytics(CrashlyticsKeys.TOKEN_LAST_SUCCESSFUL_UPDATE_TIME, prefs.tokenLastSuccessfulUpdateTime)
    }
}
