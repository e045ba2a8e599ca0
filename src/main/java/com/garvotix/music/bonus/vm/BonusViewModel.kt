/*
 * Fetches the bonus status and activates the bonus through the user repository on the IO
 * dispatcher, then posts the outcomes to LiveData. Each request is launched through
 * launchAndHandleError and is given its own error event, one for info and one for activation. The
 * fetched status is also cached in prefs, where getLeftDays reads it.
 */
package com.garvotix.music.bonus.vm

import android.app.Application

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.bonus.model.BonusInfoResult
import com.garvotix.music.core.data.BonusStatus
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.repository.api.UserRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class BonusViewModel(
    private val prefs: Prefs,
    private val userRepository: UserRepository,
    app: Application
) : BaseViewModel(app) {

    private val bonusInfoLiveData = MutableLiveData<BonusStatus>()
    fun bonusInfo(): LiveData<BonusStatus> = bonusInfoLiveData

    private val isBonusActivatedLiveData = MutableLiveData<Boolean>()
    fun isBonusActivated(): LiveData<Boolean> = isBonusActivatedLiveData

    private val infoErrorLiveData = SingleLiveEvent<Throwable>()
    fun bonusInfoError(): SingleLiveEvent<Throwable> = infoErrorLiveData

    private val activateErrorLiveData = SingleLiveEvent<Throwable>()
    fun bonusActivateError(): SingleLiveEvent<Throwable> = activateErrorLiveData

    fun saveBonusInfoResult(result: BonusInfoResult?) {
        prefs.bonusLastInfoResult = result
    }

    // Null when there is no stored status or no days are left
    fun getLeftDays(): Int? {
        // For example, a stored daysLeft of 0 becomes null, while 5 stays 5.
        return prefs.bonusStatus?.daysLeft.takeIf { it != 0 }
    }

    /**
     * The status is written to prefs and the result marked SUCCESS before the value is posted, so
     * getLeftDays reflects the new data by the time observers are notified.
     */
    fun checkCurrentBonusStatus(): Job = launchAndHandleError(infoErrorLiveData) {
        val result = withContext(Dispatchers.IO) {
            userRepository.getBonusInfo()
        }
        prefs.bonusStatus = result.data
        saveBonusInfoResult(BonusInfoResult.SUCCESS)
        bonusInfoLiveData.postValue(result.data)
    }

    /**
     * Activation is reported as true only when the repository returns non-null data. Once the call
     * returns, the result event is logged with code 0.
     */
    fun activateBonus(): Job = launchAndHandleError(activateErrorLiveData) {
        // The attempt is logged before the network call, so it is recorded even if the call then
        // throws.
        Analytics.logEventToFirebase(FirebaseAnalyticEvent.TRY_TO_ACTIVE_BONUS)
        val result = withContext(Dispatchers.IO) { userRepository.activateBonus() }
        isBonusActivatedLiveData.postValue(result.data != null)
        logResultOfActivate4G(0)
    }

    /**
     * Sends the activation result event with the given code under the ERROR_CODE property key.
     */
    private fun logResultOfActivate4G(code: Int) {
        Analytics.logEventToFirebase(
            FirebaseAnalyticEvent.RESULT_OF_ACTIVATING_BONUS,
            bundleOf(AnalyticsProperty.ERROR_CODE.type to code)
        )
    }

    companion object {
        const val BONUS_RULES_URL = "https://streaming.example/about/rules4g"
    }

}
