/*
 * Drives the code-entry step of phone sign-in: the user's four-character code is sent for
 * checking, and the result is published to the screen through LiveData and single-shot event
 * streams. Phone-path checks and SMS resends go through launchAndHandleError, which routes any
 * thrown error to its own error stream, while the OAuth-binding check reports through the error
 * pair and the auth-type flag. A code arriving by local broadcast fills smsCode, which the screen
 * can feed back into codeChangeListener. initPhone must be called first, because every API call
 * reads phoneNumber. The receiver must be registered and unregistered in matching pairs by the
 * caller.
 */
package com.garvotix.music.core.standalone.fragments.auth.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garvotix.music.BuildConfig
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.user.User
import com.garvotix.music.auth.AuthenticationType
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.fragments.auth.timer.IManagerTimer
import com.garvotix.music.core.standalone.utils.enums.AuthType
import com.garvotix.music.core.standalone.utils.enums.CrashlyticsKeys
import com.garvotix.music.core.standalone.utils.enums.UiState
import com.garvotix.music.core.standalone.utils.enums.saveToCrashlytics
import com.garvotix.music.core.standalone.utils.extension.saveUserWithTokens
import com.garvotix.music.core.standalone.workmanager.AutoDownloadWorker
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.AuthorizeApi
import com.garvotix.music.repository.api.UserRepository
import com.google.android.gms.auth.api.phone.SmsRetriever

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StandaloneEnterCodeViewModel(
    private val app: Application,
    private val authorizeApi: AuthorizeApi,
    private val prefs: Prefs,
    private val localBroadcastManager: LocalBroadcastManager,
    private val userRepository: UserRepository,
    val managerTimer: IManagerTimer
) : BaseViewModel(app) {

    /**
     * Must match the action name checked in onReceive, or broadcast codes are silently ignored.
     */
    private val actionFilter = IntentFilter().apply { addAction("ACTION_SMS_RECEIVED") }

    /**
     * SingleLiveEvent delivers each state once, so a re-subscribing screen does not replay
     * DISABLE.
     */
    private val _uiState = SingleLiveEvent<UiState>()
    val uiState: LiveData<UiState> = _uiState

    /**
     * The Boolean says whether an error is showing and the String is the server message; reset
     * clears it to false with null.
     */
    private val _error = MutableLiveData<Pair<Boolean, String?>>()
    val error: LiveData<Pair<Boolean, String?>> = _error

    private val _userState = SingleLiveEvent<User>()
    val userState: SingleLiveEvent<User> = _userState

    private val _authTypeError = SingleLiveEvent<Boolean>()
    val authTypeError: LiveData<Boolean> = _authTypeError

    private val _showPreloader = SingleLiveEvent<Unit>()
    val showPreloader: SingleLiveEvent<Unit> = _showPreloader

    private val _smsCode = MutableLiveData<String>()
    val smsCode: LiveData<String> = _smsCode

    /**
     * lateinit, so any call before initPhone throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneNumber: String

    private val validateCodeErrorLiveData = SingleLiveEvent<Throwable>()
    fun validateCodeError() = validateCodeErrorLiveData

    private val generateSMSCodeErrorLiveData = SingleLiveEvent<Throwable>()
    fun generateSMSCodeError() = generateSMSCodeErrorLiveData

    /**
     * The retriever starts as soon as the view model is built, before any receiver is registered.
     */
    init {
        startSmsRetriever()
    }

    /**
     * Only a String extra is used; a missing or non-String extra leaves smsCode unchanged. Setting
     * value directly relies on LocalBroadcastManager delivering on the main thread.
     */
    private val authActionsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras
            when (intent.action) {
                "ACTION_SMS_RECEIVED" -> (extras?.get("EXTRA_SMS_CODE") as String?)?.let { _smsCode.value = it }
            }
        }
    }

    fun registerReceiver() =
        localBroadcastManager.registerReceiver(authActionsReceiver, actionFilter)

    fun unregisterReceiver() = localBroadcastManager.unregisterReceiver(authActionsReceiver)

    private fun startSmsRetriever() = SmsRetriever.getClient(app)
        .startSmsRetriever()

    /**
     * Any exception thrown below, from the network, token saving or analytics, is routed to
     * validateCodeErrorLiveData.
     */
    private fun checkCode(code: String) = launchAndHandleError(validateCodeErrorLiveData) {
        // The length is checked before non-digits are filtered out, so "12a4" passes and sends
        // "124".
        if (code.length != 4) return@launchAndHandleError

        Analytics.logEventToFirebase(FirebaseAnalyticEvent.AUTH_PASSWORD_ENTERED)

        RemoteConfig.fetchAndActivateValues()
        val authJoinedCode = code.filter { it.isDigit() }
        val userDao = authorizeApi.authorize(authJoinedCode, phoneNumber, language = prefs.language)
        // Tokens are stored before userState is posted, so observers that react to the user
        // already find them in prefs.
        userDao.saveUserWithTokens(prefs)

        Analytics.logEventToFirebase(FirebaseAnalyticEvent.AUTH_PASSWORD_VALIDATED)

        Analytics.logEventToFacebook(
            "fb_mobile_complete_registration", bundleOf(
                "fb_registration_method" to AuthenticationType.STANDARD,
                "fb_currency" to "USD"
            ), 1.0
        )

        Analytics.logEventToFirebase(
            FirebaseAnalyticEvent.AUTH_COMPLETED, bundleOf(
                AnalyticsProperty.AUTH_COMPLETED_TYPE.type to AuthenticationType.STANDARD.type
            )
        )

        _userState.postValue(userDao)

        // Download work is scheduled only after a successful authorize, since any earlier throw
        // ends the block.
        AutoDownloadWorker.initWorker()

        // The same timestamp goes to prefs and Crashlytics, so the two records agree.
        val currentTimeMillis = System.currentTimeMillis()
        prefs.lastSuccessfulAuthorizationTime = currentTimeMillis
        saveToCrashlytics(CrashlyticsKeys.LAST_SUCCESSFUL_AUTHORIZATION_TIME, currentTimeMillis)
    }

    // Bonus info is only requested for Beeline and Mobiuz builds
    private fun getBonusStatus() = CoroutineScope(Dispatchers.IO).launch {
        // Names are compared as strings rather than as enum values.
        if (BuildConfig.COMPANY.name == CompanyName.BEELINE.name ||
            BuildConfig.COMPANY.name == CompanyName.MOBIUZ.name
        ) {
            // Failures are logged and leave the stored bonusStatus as it was.
            runCatching { userRepository.getBonusInfo() }
                .onSuccess { result ->
                    prefs.bonusStatus = result.data
                }.onFailure {
                    it.logError()
                }
        }
    }

    /**
     * Binds the phone to an account signed in by OAuth rather than logging in.
     */
    private fun validCode(code: String) = launchWithHandler {
        val confirmCode = authorizeApi.confirmBindPhone(phoneNumber, code)
        // An error code of 0 means success, in which case authTypeError is posted only when the
        // response body is null. Any other code puts the server message into the error pair.
        if (confirmCode.error.code == 0) {
            confirmCode.response?.let { _ ->
            } ?: run {
                _authTypeError.postValue(true)
            }
        } else {
            _error.postValue(true to confirmCode.error.message)
        }
    }

    private fun generateSmsAgain() = launchAndHandleError(generateSMSCodeErrorLiveData) {
        authorizeApi.generateSmsCode(phoneNumber)
    }

    private fun authWithCallCode() = launchWithHandler {
        authorizeApi.generateCallCode(phoneNumber)
    }

    /**
     * The UI is disabled and the resend timer starts before the request is made, so a quick second
     * tap cannot trigger another resend.
     */
    fun generateSmsCodeAgain() {
        _uiState.postValue(UiState.DISABLE)
        managerTimer.start(phoneNumber)
        generateSmsAgain()
    }

    fun reset() {
        _error.value = false to null
    }

    /**
     * Codes that are not exactly four characters, and auth types other than the two handled here,
     * are ignored.
     */
    fun codeChangeListener(code: String, authType: AuthType) {
        if (code.length == 4) {
            when (authType) {
                AuthType.AUTH_VIA_OAUTH -> validCode(code)
                AuthType.AUTH_VIA_PHONE -> {
                    // The preloader is shown before checkCode starts its coroutine, so it appears
                    // while the request is still running.
                    _showPreloader.postValue(Unit)
                    checkCode(code)
                }
                else -> {}
            }
        }
    }

    /**
     * Must run before any code check or resend, since those read phoneNumber.
     */
    fun initPhone(phone: String) {
        phoneNumber = phone
    }
}
