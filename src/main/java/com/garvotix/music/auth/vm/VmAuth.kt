/*
 * Runs the older phone sign-in as a screen state machine: it starts on the header enrichment
 * check, moves to the phone screen when a local broadcast reports that check finished, requests an
 * SMS password, checks it once all four digits are in (typed or read from an SMS broadcast), then
 * shows the welcome and, if prices exist, the subscription choice. Screens, errors and the wait
 * timer reach the UI as LiveData, and the receiver registered in init is unregistered in
 * onCleared.
 */
package com.garvotix.music.auth.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.data.HashCheckResult
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.SubPrice
import com.garvotix.music.core.data.legacy.entity.SubStatus
import com.garvotix.music.core.standalone.utils.extension.saveUserWithTokens
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.vm.VmNoInternet
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.AuthorizeApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The phone sign-in of the older screens (ActivityAuth): the header enrichment check, the phone, the SMS password
 * (with the wait before a new one may be asked), the welcome and the choice of a subscription.
 */
class VmAuth(app: Application) : AndroidViewModel(app), KoinComponent {

    enum class Screen { PHONE, PASSWORD, NOT_MELTETRA, WELCOME, SELECT_SUBSCRIPTION, HEADER_ENRICHMENT_CHECK, HEADER_ENRICHMENT_AUTH, NONE }

    /**
     * ENTERING while digits are typed, CHECKING during the request, then ACCEPTED, DECLINED or
     * NO_INTERNET.
     */
    enum class CheckPasswordStatus { ENTERING, CHECKING, ACCEPTED, DECLINED, NO_INTERNET }

    enum class RequestPasswordState { NONE, IN_PROGRESS }

    /** A stopped subscription found by the header enrichment check: confirm its renewal, then send [intent]. */
    data class SubRenewalConfirm(val subs: SubStatus?, val intent: Intent)

    val bm: LocalBroadcastManager by inject()
    val prefs: Prefs by inject()
    val networkUtils: NetworkUtils by inject()
    private val authorizeApi: AuthorizeApi by inject()

    val bgDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Cleared when either header enrichment broadcast arrives.
     */
    var heInProcess = false
    var hashCheckResult: HashCheckResult? = null
    /**
     * Read by welcomeContinueClick to decide whether the subscription choice is shown.
     */
    var subscriptions: SubStatus? = null
    /**
     * NO_INTERNET here makes checkPassword refuse to send the code even when NetworkUtils reports
     * a connection.
     */
    var internetMode: VmNoInternet.ConnectionMode? = null

    var phone: String = ""

    /** The digits of the SMS password typed so far; a full password is checked at once. */
    var password: ArrayList<Int> = ArrayList()
        set(value) {
            // The field is set before the check so checkPassword joins the new digits. Only
            // assigning a new list runs this setter; adding to the list in place does not.
            field = value
            // Four digits start the check; fewer set ENTERING, unless a check is already running,
            // so its CHECKING status is not overwritten.
            if (value.size == PASSWORD_LENGTH) checkPassword()
            else if (currentCheckPasswordState.value != CheckPasswordStatus.CHECKING) currentCheckPasswordState.value = CheckPasswordStatus.ENTERING
        }

    private var selectedSubscription: String? = null

    private val currentScreen = MutableLiveData(Screen.HEADER_ENRICHMENT_CHECK)
    private val noInternet = MutableLiveData<Boolean>()
    private val showAuthError = MutableLiveData<Boolean>()
    private val finish = MutableLiveData<Boolean>()
    private val haveBeenAuthorized = MutableLiveData<Boolean>()
    private val timerIsRunning = MutableLiveData(false)
    private val passwordProgressTime = MutableLiveData(0)
    private val codeReceived = MutableLiveData<Boolean>()
    private val requestPasswordState = MutableLiveData(RequestPasswordState.NONE)
    private val currentCheckPasswordState = MutableLiveData(CheckPasswordStatus.ENTERING)
    val showSubRenewalDialog = MutableLiveData<SubRenewalConfirm>()

    /**
     * The countdown before a new password may be asked; replaced by each startTimer and cancelled
     * on success or in onCleared.
     */
    private var timer: CountDownTimer? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // An SMS code is kept only when its digits number exactly four, e.g. "Code: 1234"
            // gives 1234, and assigning it runs the check through the password setter; other
            // lengths are ignored.
            when (intent.action) {
                "ACTION_HE_AUTH_FINISHED", "ACTION_HE_CHECK_FINISHED" -> {
                    heInProcess = false
                    // Only the check screen moves on to PHONE, so a late broadcast does not pull
                    // the user back from a later screen.
                    if (currentScreen.value == Screen.HEADER_ENRICHMENT_CHECK) currentScreen.value = Screen.PHONE
                }
                "ACTION_SMS_RECEIVED" -> intent.getStringExtra("EXTRA_SMS_CODE")
                    ?.filter { it.isDigit() }
                    ?.takeIf { it.length == PASSWORD_LENGTH }
                    ?.let { code ->
                        password = ArrayList(code.map { it.digitToInt() })
                        codeReceived.value = true
                    }
            }
        }
    }

    init {
        bm.registerReceiver(receiver, IntentFilter().apply {
            addAction("ACTION_HE_AUTH_FINISHED")
            addAction("ACTION_HE_CHECK_FINISHED")
            addAction("ACTION_SMS_RECEIVED")
        })
        // welcomeLast lives in the companion and so outlasts any one model; each new model resets
        // it.
        welcomeLast = false
        viewModelScope.launch(block = VmAuthCheckMsisdnHashClosure(this))
    }

    fun currentScreen(): LiveData<Screen> = currentScreen
    fun noInternet(): LiveData<Boolean> = noInternet
    fun showAuthError(): LiveData<Boolean> = showAuthError
    fun finish(): LiveData<Boolean> = finish
    fun haveBeenAuthorized(): LiveData<Boolean> = haveBeenAuthorized
    fun timerIsRunning(): LiveData<Boolean> = timerIsRunning
    fun passwordProgressTime(): LiveData<Int> = passwordProgressTime
    fun codeReceived(): LiveData<Boolean> = codeReceived
    fun requestPasswordState(): LiveData<RequestPasswordState> = requestPasswordState
    fun currentCheckPasswordState(): LiveData<CheckPasswordStatus> = currentCheckPasswordState
    fun showSubRenewalDialog(): LiveData<SubRenewalConfirm> = showSubRenewalDialog

    /** Asks the backend to send an SMS password to [phone], then waits before another may be asked. */
    fun requestPassword() {
        // Ignored while the wait timer runs or with no phone; offline it only raises noInternet.
        if (timerIsRunning.value == true || phone.isBlank()) return
        if (!networkUtils.isConnected) {
            noInternet.value = true
            return
        }
        requestPasswordState.value = RequestPasswordState.IN_PROGRESS
        viewModelScope.launch {
            try {
                withContext(bgDispatcher) { authorizeApi.generateSmsCode(phone) }
                // The timer and the password screen follow only a successful request; a failure
                // shows the auth error, and finally always clears IN_PROGRESS.
                startTimer()
                currentScreen.value = Screen.PASSWORD
            } catch (e: Exception) {
                logError(e)
                showAuthError.value = true
            } finally {
                requestPasswordState.value = RequestPasswordState.NONE
            }
        }
    }

    private fun checkPassword() {
        if (!networkUtils.isConnected || internetMode == VmNoInternet.ConnectionMode.NO_INTERNET) {
            currentCheckPasswordState.value = CheckPasswordStatus.NO_INTERNET
            return
        }
        currentCheckPasswordState.value = CheckPasswordStatus.CHECKING
        val code = password.joinToString("")
        viewModelScope.launch {
            try {
                val user = withContext(bgDispatcher) { authorizeApi.authorize(code, phone, language = prefs.language) }
                // The user is saved through Prefs before the status changes, so observers of
                // ACCEPTED or WELCOME find it stored.
                user.saveUserWithTokens(prefs)
                timer?.cancel()
                timerIsRunning.value = false
                currentCheckPasswordState.value = CheckPasswordStatus.ACCEPTED
                haveBeenAuthorized.value = true
                welcomeLast = true
                currentScreen.value = Screen.WELCOME
            } catch (e: Exception) {
                logError(e)
                // The digits stay as they are; a new check runs only when a full four-digit list
                // is assigned again.
                currentCheckPasswordState.value = CheckPasswordStatus.DECLINED
            }
        }
    }

    /**
     * Counts down 60 seconds, updating once a second; integer division shows, e.g., 59,400 ms left
     * as 59, and onFinish sets 0 and lets requestPassword run again.
     */
    private fun startTimer() {
        timer?.cancel()
        timerIsRunning.value = true
        passwordProgressTime.value = (PASSWORD_WAIT_MS / 1000).toInt()
        timer = object : CountDownTimer(PASSWORD_WAIT_MS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                passwordProgressTime.value = (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                passwordProgressTime.value = 0
                timerIsRunning.value = false
            }
        }.start()
    }

    /** After the welcome: the subscription choice when the user has prices to choose from, else the end. */
    fun welcomeContinueClick() {
        // Null subscriptions or prices count as none, so the flow ends.
        if (subscriptions?.prices?.isNotEmpty() == true) {
            currentScreen.value = Screen.SELECT_SUBSCRIPTION
        } else {
            currentScreen.value = Screen.NONE
            finish.value = true
        }
    }

    fun getSelectedSubscription(): String? = selectedSubscription

    fun selectSubscription(subPrice: SubPrice?, confirmed: Boolean) {
        // A null price clears the choice; only a confirmed choice ends the flow.
        selectedSubscription = subPrice?.subtype
        if (confirmed) {
            currentScreen.value = Screen.NONE
            finish.value = true
        }
    }

    fun backPressed() {
        // PASSWORD goes back to PHONE and SELECT_SUBSCRIPTION to WELCOME; any other screen, PHONE
        // and WELCOME included, finishes the flow.
        currentScreen.value = when (currentScreen.value) {
            Screen.PASSWORD -> Screen.PHONE
            Screen.SELECT_SUBSCRIPTION -> Screen.WELCOME
            else -> {
                finish.value = true
                Screen.NONE
            }
        }
    }

    fun saveState(outState: Bundle) {
        // The enum is stored as Serializable, which restoreState casts back; the password digits
        // and the timer are not saved.
        outState.putSerializable(KEY_SCREEN, currentScreen.value)
        outState.putString(KEY_PHONE, phone)
        outState.putString(KEY_SUBSCRIPTION, selectedSubscription)
    }

    fun restoreState(state: Bundle) {
        (state.getSerializable(KEY_SCREEN) as? Screen)?.let { currentScreen.value = it }
        // A missing phone becomes empty; a missing or foreign screen value leaves the current
        // screen as it is.
        phone = state.getString(KEY_PHONE).orEmpty()
        selectedSubscription = state.getString(KEY_SUBSCRIPTION)
    }

    override fun onCleared() {
        timer?.cancel()
        bm.unregisterReceiver(receiver)
    }

    companion object {
        private const val PASSWORD_LENGTH = 4
        private const val PASSWORD_WAIT_MS = 60_000L
        private const val KEY_SCREEN = "VmAuth.screen"
        private const val KEY_PHONE = "VmAuth.phone"
        private const val KEY_SUBSCRIPTION = "VmAuth.subscription"

        /**
         * Shared by all instances; set true once a password is accepted.
         */
        private var welcomeLast = false

        /** Whether the welcome screen ends the flow (the user is signed in, there is no way back). */
        fun welcomeIsLast(): Boolean = welcomeLast
    }
}
