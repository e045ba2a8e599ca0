/*
 * Loads the bonus status and activates the bonus through UserRepository on the IO dispatcher,
 * exposing the results as LiveData for the screen. Each call returns its Job and runs through
 * launchAndHandleError with its own SingleLiveEvent, keeping loading errors and activation errors
 * apart. The companion chooses a rules page by the current app language.
 */
package com.garvotix.music.bonusgb

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.core.data.BonusStatus
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.util.Locale
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.repository.api.UserRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class BonusGBViewModel(
    private val prefs: Prefs,
    private val userRepository: UserRepository,
    app: Application
) : BaseViewModel(app) {
    private val bonusInfoLiveData = MutableLiveData<BonusStatus>()
    private val infoErrorLiveData = SingleLiveEvent<Throwable>()
    private val activateErrorLiveData = SingleLiveEvent<Throwable>()
    /**
     * Posted true or false after each activation attempt that returns without throwing.
     */
    private val isBonusActivatedLiveData = MutableLiveData<Boolean>()

    fun bonusInfo(): LiveData<BonusStatus> = bonusInfoLiveData

    fun bonusInfoError(): SingleLiveEvent<Throwable> = infoErrorLiveData

    fun bonusActivateError(): SingleLiveEvent<Throwable> = activateErrorLiveData

    fun isBonusActivated(): LiveData<Boolean> = isBonusActivatedLiveData

    /**
     * Caches the data in prefs before posting it, so Prefs is already updated when observers
     * react.
     */
    fun checkCurrentBonusStatus(): Job = launchAndHandleError(infoErrorLiveData) {
        val bonusStatus = withContext(Dispatchers.IO) {
            userRepository.getBonusInfo()
        }

        prefs.bonusStatus = bonusStatus.data
        bonusInfoLiveData.postValue(bonusStatus.data)
    }

    fun activateBonus(): Job = launchAndHandleError(activateErrorLiveData) {
        // Logged before the request, so failed attempts are counted too.
        Analytics.logEventToFirebase(FirebaseAnalyticEvent.TRY_TO_ACTIVATE_1000_MB)

        val isActivated = withContext(Dispatchers.IO) {
            userRepository.activateBonus()
        }
        // A response with null data posts false rather than reaching the error event.
        isBonusActivatedLiveData.postValue(isActivated.data != null)
    }

    companion object {

        private const val MOBIUZ_BONUS_RULES_URL_RU =
            "https://cdn.bonus-rules.example/files/offer/bonus_1000MB_description_ru_black.html"

        private const val MOBIUZ_BONUS_RULES_URL_EN =
            "https://cdn.bonus-rules.example/files/offer/bonus_1000MB_description_en_black.html"

        private const val MOBIUZ_BONUS_RULES_URL_UZ =
            "https://cdn.bonus-rules.example/files/offer/bonus_1000MB_description_uz_black.html"

        /**
         * Recomputed on every read; Russian and Uzbek get their own page, and any other language
         * gets the English one.
         */
        val bonusRulesLink: String
            get() = when (Locale.getCurrent()) {
                Locale.Language.RUSSIAN -> MOBIUZ_BONUS_RULES_URL_RU
                Locale.Language.UZBEK -> MOBIUZ_BONUS_RULES_URL_UZ
                else -> MOBIUZ_BONUS_RULES_URL_EN
            }
    }
}
