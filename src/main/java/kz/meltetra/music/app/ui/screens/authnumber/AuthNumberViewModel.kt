/*
 * Keeps the phone-number input state for sign-in and turns continue into a code request. Typed
 * text enters through onNumberDataChanged, continue re-checks network and length before
 * requestCode, and the outcome leads to navigation or a snackbar. An interactor clearNumber flag,
 * read on screen show, lets other flows empty the field.
 */
package kz.meltetra.music.app.ui.screens.authnumber

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.openBrowser
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.exception.AppException
import kz.meltetra.music.domain.interactor.AuthInteractor

class AuthNumberViewModel(
    private val context: Application,
    private val authInteractor: AuthInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager
) : RxViewModel() {

    private val numberDataInternal = MutableLiveData("")
    private val continueButtonActiveDataInternal = MutableLiveData(false)

    val numberData: LiveData<String> = numberDataInternal
    val continueButtonActiveData: LiveData<Boolean> = continueButtonActiveDataInternal

    override fun onScreenShown() {
        super.onScreenShown()
        checkClearNumber()
    }

    private fun checkClearNumber() {
        // The flag is reset once consumed, so the field is cleared only on the first showing after
        // it was set.
        if (authInteractor.clearNumber) {
            authInteractor.clearNumber = false
            numberDataInternal.value = ""
        }
    }

    fun onNumberDataChanged(newData: String) {
        numberDataInternal.value = newData
        // Only length is checked: any 11-character string enables continue, and 10 or 12
        // characters disable it, digits or not.
        continueButtonActiveDataInternal.value = newData.length == 11
    }

    fun onCloseClicked() {
        navigator.cancelAuth()
    }

    fun onContinueClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            // Repeats the length check in case the button state was bypassed; a short or null
            // value skips the request silently.
            val number = numberDataInternal.value ?: return
            if (number.length != 11) return
            // On success the field is emptied before moving to code entry, so coming back shows a
            // blank number.
            executeCompletable(
                completable = authInteractor.requestCode(number),
                onCompleteAction = {
                    numberDataInternal.value = ""
                    navigator.navigateToAuthCode(number)
                },
                onErrorAction = { error ->
                    if ((error as? AppException)?.appMessage == "ERROR_NO_SUBSCRIPTION") {
                        // A missing subscription is not shown as an error; the user is sent to
                        // subscription selection with the same number.
                        navigator.navigateToAuthSelectSubscription(number)
                    } else {
                        // Known codes get specific messages; any other message, or an error that
                        // is not an AppException, falls back to the common auth error.
                        snackbarHelper.postMessage(
                            resourcesManager.getString(
                                when ((error as? AppException)?.appMessage) {
                                    "ERROR_BLOCKED_FOR_5_MIN" -> R.string.snack_error_auth_blocked_5_min
                                    "ERROR_MSISDN_IS_WRONG" -> R.string.snack_error_auth_wrong_number
                                    "ERROR_BLOCKED_FOR_24_HOURS" -> R.string.snack_error_auth_blocked_24_h
                                    else -> R.string.snack_error_common_auth
                                }
                            )
                        )
                    }
                },
            )
        }
    }

    fun onLinkClicked(link: String) {
        openBrowser(context, link)
    }
}
