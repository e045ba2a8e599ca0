/*
 * Runs header-enrichment sign-in for onboarding. On creation it loads country codes, looks up geo
 * by IP only when no phone country code is stored, and asks for notification permission, ignoring
 * any failure. A caller checks shouldTryHeaderEnrichment, then tryToAuthViaHeaderEnrichment
 * fetches an MSISDN hash and authorizes with it. It then saves the user and tokens to Prefs and
 * posts the user through a single-shot event. After success it starts the auto-download worker and
 * fetches bonus status in the background.
 */
package com.garvotix.music.core.standalone.fragments.auth.vm

import android.content.Context
import android.telephony.TelephonyManager

import androidx.core.os.bundleOf

import com.garvotix.music.BuildConfig
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.user.User
import com.garvotix.music.auth.AuthenticationType
import com.garvotix.music.bonus.model.BonusInfoResult
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.utils.enums.CrashlyticsKeys
import com.garvotix.music.core.standalone.utils.enums.saveToCrashlytics
import com.garvotix.music.core.standalone.utils.extension.getApiErrorCode
import com.garvotix.music.core.standalone.utils.extension.saveUserWithTokens
import com.garvotix.music.core.standalone.workmanager.AutoDownloadWorker
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.AuthorizeApi
import com.garvotix.music.repository.api.UserRepository
import com.garvotix.music.repository.dto.HeaderEnrichmentData

import com.onesignal.OneSignal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OnBoardingViewModel(
    private val authorizeApi: AuthorizeApi,
    private val userRepository: UserRepository,
    private val prefs: Prefs,
    private val networkUtils: NetworkUtils
) :
    BaseViewModel() {
    /**
     * Receives null when no header-enrichment data was obtained, or the signed-in user once it has
     * been saved to Prefs.
     */
    private val _userLiveData = SingleLiveEvent<User?>()
    val userLiveData: SingleLiveEvent<User?>
        get() = _userLiveData

    init {
        loadCountriesCodes()
        launchAndIgnoreError {
            OneSignal.Notifications.requestPermission(true)
        }
    }

    private fun loadCountriesCodes() {
        // Country codes are always requested, but the IP geo lookup runs only while no phone
        // country code is saved; errors from either call are dropped.
        if (prefs.userPhoneNumberCodeCountry.isEmpty()) launchAndIgnoreError { authorizeApi.loadGeoByIp() }
        launchAndIgnoreError { authorizeApi.loadCountriesCode() }
    }

    /**
     * saveUserInfo runs before postValue, so tokens are already in Prefs when observers get the
     * user; the worker and bonus fetch start only after a successful authorization.
     */
    fun tryToAuthViaHeaderEnrichment() = launchWithHandler {
        Analytics.logEventToFirebase(FirebaseAnalyticEvent.AUTH_GET_HE_STARTED)
        val heData = tryToGetMsisdnHash()
        if (heData == null) {
            _userLiveData.postValue(null)
            return@launchWithHandler
        }

        Analytics.logEventToFirebase(
            FirebaseAnalyticEvent.AUTH_BY_HE_STARTED,
            bundleOf(
                AnalyticsProperty.HEADER_ENRICHMENT_HASH.type to heData.msisdnHash,
                AnalyticsProperty.HEADER_ENRICHMENT_PARTNER_ID.type to heData.headerPartnerId,
            )
        )

        val user = authorizeViaHeaderEnrichment(heData)
        saveUserInfo(user)
        _userLiveData.postValue(user)
        AutoDownloadWorker.initWorker()
        getBonusStatus()
    }

    // Header enrichment only works over mobile data; an empty operator list or an unknown operator name allows it
    fun shouldTryHeaderEnrichment(context: Context): Boolean {
        val operatorNamesToTryHeEnr = RemoteConfig.operatorNamesToTryHeEnr

        val telephonyManager = context.getSystemService(TelephonyManager::class.java)
        val operatorName = telephonyManager?.networkOperatorName ?: ""

        // The Wi-Fi check comes first, so on Wi-Fi the result is false even when the operator list
        // is empty.
        if (networkUtils.isConnectedViaWifi) return false

        if (operatorNamesToTryHeEnr.isEmpty())
            return true

        // Matching ignores case: with list ["A","B"], operator "a" gives true, "C" gives false,
        // and an empty operator name gives true.
        if (operatorName.isNotEmpty() && !(operatorNamesToTryHeEnr.contains(
                operatorName,
                ignoreCase = true
            ))
        )
            return false

        return true
    }

    private suspend fun tryToGetMsisdnHash() = authorizeApi.tryToGetMsisdnHash()

    private suspend fun authorizeViaHeaderEnrichment(heData: HeaderEnrichmentData) =
        authorizeApi.authorizeViaHeaderEnrichment(heData)

    /**
     * Uses a new CoroutineScope on the IO dispatcher rather than the view model's scope, so the
     * fetch is not cancelled with the view model; other build companies return at once.
     */
    private fun getBonusStatus() = CoroutineScope(Dispatchers.IO).launch {
        if (BuildConfig.COMPANY != CompanyName.BEELINE && BuildConfig.COMPANY != CompanyName.MOBIUZ) return@launch
        try {
            prefs.bonusStatus = userRepository.getBonusInfo().data
        } catch (e: Exception) {
            logError(e)
            // On failure bonusStatus is left as it was, and the last result becomes the API error
            // code mapped by fromInt, or null when the exception carries no code.
            val result = e.getApiErrorCode()?.let { BonusInfoResult.fromInt(it) }
            prefs.bonusLastInfoResult = result
        }
    }

    /**
     * Logs registration completion to both analytics targets, then stores user and tokens and
     * records the authorization time.
     */
    private fun saveUserInfo(user: User) {
        val params = bundleOf(
            "fb_registration_method" to AuthenticationType.HEADER_ENRICHMENT,
            "fb_currency" to "USD",
        )
        Analytics.logEventToFacebook("fb_mobile_complete_registration", params, 1.0)
        Analytics.logEventToFirebase(
            FirebaseAnalyticEvent.AUTH_COMPLETED,
            bundleOf(
                AnalyticsProperty.AUTH_COMPLETED_TYPE.type to AuthenticationType.HEADER_ENRICHMENT.type
            )
        )
        user.saveUserWithTokens(prefs)
        // One timestamp is read so Prefs and Crashlytics hold the same value.
        val lastSuccessfulAuthTime = System.currentTimeMillis()
        prefs.lastSuccessfulAuthorizationTime = lastSuccessfulAuthTime
        saveToCrashlytics(CrashlyticsKeys.LAST_SUCCESSFUL_AUTHORIZATION_TIME, lastSuccessfulAuthTime)
    }
}
