/*
 * Loads and activates a bonus: each public action launches a coroutine on the main dispatcher and
 * runs the API call on the IO dispatcher. Back on the main thread, a successful BonusStatus goes
 * both into LiveData and into Prefs, and a progress-state LiveData moves to its outcome. Failures
 * push the message into a one-shot error event. Callers observe the read-only LiveData getters,
 * not return values.
 */
package com.garvotix.music.bonus.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.ApiResultCode
import com.garvotix.music.core.data.BonusStatus
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.util.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VmBonus(
    val app: Application,
    val bm: LocalBroadcastManager,
    val prefs: Prefs
) : AndroidViewModel(app) {

    companion object {
        /**
         * The two rule-page addresses differ only in scheme, https versus http.
         */
        const val BONUS_RULES_URL = "https://portal.example/about/rules4g"
        const val BONUS_RULES_URL_HTTP = "http://portal.example/about/rules4g"
    }

    private val bonusStatus = MutableLiveData<BonusStatus>()
    private val errorMessage = SingleLiveEvent<String>()

    private val getBonusStatusState = MutableLiveData<GetBonusState>()
    private val activationState = MutableLiveData<ActivationState>()

    private val bgDispatcher = Dispatchers.IO
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * The fetch runs during construction, so it starts before any observer attaches; LiveData
     * hands the latest state to observers when they do.
     */
    init {
        checkCurrentBonusStatus()
    }

    fun bonusStatus(): LiveData<BonusStatus> = bonusStatus
    fun errorMessage(): LiveData<String> = errorMessage

    fun getBonusStatusState(): LiveData<GetBonusState> = getBonusStatusState
    fun activationState(): LiveData<ActivationState> = activationState

    fun checkCurrentBonusStatus() = uiScope.launch {
        getBonusStatusState.value = GetBonusState.IN_PROGRESS
        val result = withContext(bgDispatcher) { fetchBonusStatus() }
        if (result.isSuccessed) {
            // Assumes a successful result always carries a BonusStatus in value.
            val payload = result.value as BonusStatus
            bonusStatus.value = payload
            prefs.bonusStatus = payload
            getBonusStatusState.value = GetBonusState.SUCCESS
        } else {
            // An unauthorized reply gets its own state and no error message, so the screen can
            // handle it apart from other failures.
            if (result.resultCode == ApiResultCode.NOT_AUTHORIZED) {
                getBonusStatusState.value = GetBonusState.NOT_AUTHORIZED
            } else {
                errorMessage.value = result.message
                getBonusStatusState.value = GetBonusState.FAILED
            }
        }
    }

    fun activateBonus() = uiScope.launch {
        // The event is logged before the request, so failed attempts are counted too.
        Analytics.Beeline4gBonus.activateBonus()

        activationState.value = ActivationState.IN_PROGRESS
        val result = withContext(bgDispatcher) { requestBonusActivation() }

        if (result.isSuccessed) {
            val payload = result.value as BonusStatus
            bonusStatus.value = payload
            prefs.bonusStatus = payload
            activationState.value = ActivationState.SUCCESS
        } else {
            errorMessage.value = result.message
            activationState.value = ActivationState.FAILED
        }
    }

    /**
     * Both helpers are called only inside withContext on the IO dispatcher.
     */
    private fun fetchBonusStatus() = API.getBonusStatus()

    private fun requestBonusActivation() = API.activateBonus()

    /**
     * No code here assigns UNDEFINED; each LiveData simply starts with no value.
     */
    enum class GetBonusState {
        UNDEFINED, IN_PROGRESS, SUCCESS, NOT_AUTHORIZED, FAILED
    }

    enum class ActivationState {
        UNDEFINED, IN_PROGRESS, SUCCESS, FAILED
    }
}
