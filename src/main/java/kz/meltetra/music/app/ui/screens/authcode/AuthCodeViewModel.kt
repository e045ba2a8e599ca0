/*
 * Drives the screen where a user types the confirmation code sent to a phone number. It keeps the
 * number and optional subscription id passed to start, and exposes the entered code, the inline
 * error, the Continue-button state and the resend countdown as LiveData. The countdown deadline
 * comes from authInteractor and is reloaded on start, each time the screen is shown, and after a
 * successful resend. Continue sends the code, loads the profile and routes by preferences and
 * promo end date; failures become snackbars or an inline code error. start must run first, since
 * resend and continue return early while the number is null.
 */
package kz.meltetra.music.app.ui.screens.authcode

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.Date
import java.util.concurrent.TimeUnit

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.openBrowser
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.exception.AppException
import kz.meltetra.music.domain.interactor.AuthInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor

class AuthCodeViewModel(
    private val context: Context,
    private val authInteractor: AuthInteractor,
    private val profileInteractor: ProfileInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager
) : RxViewModel() {

    /**
     * Set only by start; until then resend and continue do nothing.
     */
    private var msisdn: String? = null
    /**
     * When non-null, resend calls selectSubscription instead of requestCode.
     */
    private var subscriptionId: String? = null
    /**
     * Both handles are kept so a new load or timer disposes the previous one instead of running
     * beside it.
     */
    private var secondsLeftDisposable: Disposable? = null
    private var secondsTimerDisposable: Disposable? = null
    private var currentCode = ""

    private val msisdnDataInternal = MutableLiveData<String>()
    val msisdnData: LiveData<String> = msisdnDataInternal
    private val continueButtonActiveDataInternal = MutableLiveData(false)
    val continueButtonActiveData: LiveData<Boolean> = continueButtonActiveDataInternal
    private val repeatSecondsLeftDataInternal = MutableLiveData(0L)
    val repeatSecondsLeftData: LiveData<Long> = repeatSecondsLeftDataInternal
    private val currentCodeDataInternal = MutableLiveData("")
    val currentCodeData: LiveData<String> = currentCodeDataInternal
    private val codeErrorDataInternal = MutableLiveData<String?>(null)
    val codeErrorData: LiveData<String?> = codeErrorDataInternal

    /**
     * Every change also clears an earlier wrong-code error and enables Continue from four
     * characters: "123" leaves it off, "1234" turns it on.
     */
    private fun setCurrentCode(code: String) {
        currentCode = code
        currentCodeDataInternal.value = currentCode
        codeErrorDataInternal.value = null
        continueButtonActiveDataInternal.value = currentCode.length >= 4
    }

    fun start(msisdn: String, subscriptionId: String?) {
        this.msisdn = msisdn
        this.subscriptionId = subscriptionId
        msisdnDataInternal.value = msisdn
        loadSecondsLeft()
    }

    override fun onScreenShown() {
        super.onScreenShown()
        loadSecondsLeft()
    }

    /**
     * Clearing the code on dispose gives a returning screen an empty field and no error.
     */
    override fun onScreenDisposed() {
        super.onScreenDisposed()
        onCodeChanged("")
    }

    /**
     * The result is read as an epoch-millisecond deadline; a deadline already passed, or a failed
     * request, shows zero seconds left and stops any running timer.
     */
    private fun loadSecondsLeft() {
        secondsLeftDisposable?.dispose()
        secondsLeftDisposable = executeSingle(
            authInteractor.getNextCodeRequestTime(),
            {
                if (it > System.currentTimeMillis())
                    setupTimer(it)
                else {
                    secondsTimerDisposable?.dispose()
                    repeatSecondsLeftDataInternal.value = 0
                }
            },
            { repeatSecondsLeftDataInternal.value = 0 }
        )
    }

    private fun setupTimer(endTime: Long) {
        secondsTimerDisposable?.dispose()
        // Integer division plus one rounds the remainder up, so 4500 ms left shows 5 and 999 ms
        // shows 1; zero appears only once the deadline has passed. Setting it here shows a value
        // before the first tick one second later.
        repeatSecondsLeftDataInternal.value = (endTime - System.currentTimeMillis()) / 1000 + 1
        secondsTimerDisposable = executeObservable(
            Observable.interval(1, TimeUnit.SECONDS),
            {
                val now = System.currentTimeMillis()
                if (endTime > now) {
                    repeatSecondsLeftDataInternal.value = (endTime - now) / 1000 + 1
                } else {
                    repeatSecondsLeftDataInternal.value = 0
                    // Disposing from inside its own tick handler stops the interval once the
                    // deadline passes.
                    secondsTimerDisposable?.dispose()
                }
            },
            { repeatSecondsLeftDataInternal.value = 0 }
        )
    }

    fun onCodeChanged(newCode: String) {
        setCurrentCode(newCode)
    }

    fun onCloseClicked() {
        navigator.cancelAuth()
    }

    fun onResendClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        // Copying the fields to locals lets the null checks hold inside the lambdas below.
        val msisdn = this.msisdn ?: return
        val subscriptionId = this.subscriptionId
        // A successful resend reloads the deadline, which restarts the countdown.
        executeCompletable(
            if (subscriptionId == null)
                authInteractor.requestCode(msisdn)
            else
                authInteractor.selectSubscription(msisdn, subscriptionId),
            { loadSecondsLeft() },
            { showCommonErrorSnackbar(snackbarHelper, resourcesManager) }
        )
    }

    fun onContinueClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        val msisdn = this.msisdn ?: return
        val code = currentCodeDataInternal.value ?: return
        // Repeats the button rule, so a call made while the button is disabled still needs four
        // characters.
        if (code.length < 4)
            return
        // The profile is fetched only after sendCode completes. The code is cleared only on
        // success, so a rejected code stays in the field beside its error.
        executeSingle(
            authInteractor.sendCode(msisdn, code)
                .andThen(profileInteractor.getProfile()),
            {
                setCurrentCode("")
                // A null promo end date counts as no promo.
                val hasPromo = (it.promoPeriodEndDate?.after(Date()) ?: false)
                // Genre selection is checked first and receives the promo flag, so a user with
                // unfilled preferences and an active promo goes to genres, not to promo.
                if (!it.preferencesFilled) {
                    navigator.navigateToSelectGenres(hasPromo)
                } else if (hasPromo) {
                    navigator.navigateToPromo()
                } else {
                    navigator.authSucceed()
                }
            },
            {
                // Only ERROR_WRONG_CREDENTIALS is shown inline under the code; other known
                // messages, unknown ones, and errors that are not AppException go to a snackbar.
                when ((it as? AppException)?.appMessage) {
                    "ERROR_BLOCKED_FOR_24_HOURS" -> {
                        snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_auth_blocked_24_h))
                    }
                    "ERROR_SUBSCRIPTIONS_BLOCKED" -> {
                        snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_auth_subscriptions_blocked))
                    }
                    "ERROR_NO_SUBSCRIPTION" -> {
                        snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_auth_no_money))
                    }
                    "ERROR_WRONG_CREDENTIALS" -> {
                        codeErrorDataInternal.value = resourcesManager.getString(R.string.snack_error_auth_wrong_code)
                    }
                    "ERROR_BLOCKED_FOR_5_MIN" -> {
                        snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_auth_blocked_5_min))
                    }
                    else -> {
                        snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_common_auth))
                    }
                }
            }
        )
    }

    fun onOtherNumberClicked() {
        authInteractor.clearNumber = true
        navigator.cancelToAuthRoot()
    }

    fun onLinkClicked(link: String) {
        openBrowser(context, link)
    }
}
