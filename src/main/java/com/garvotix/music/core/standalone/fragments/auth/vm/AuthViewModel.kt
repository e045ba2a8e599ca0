/*
 * The country for the phone entry comes from the observed Prefs value or, when none is stored,
 * from a geo-by-IP lookup after which codeByIp is set if Prefs now hold a code. textChangeListener
 * keeps phone set only while the typed digits are exactly the country code's digits plus ten, and
 * switches the button between CLICKABLE and DISABLE. generateSms and oAuth both go through
 * sendCode, which puts the screen in LOADING and runs the request; sendCodeToPhone then chooses an
 * SMS, a refusal or a call and publishes the result in authState or error. reset and
 * authStateRemove clear results the screen has handled.
 */
package com.garvotix.music.core.standalone.fragments.auth.vm

import android.app.Application
import android.text.Editable
import androidx.lifecycle.viewModelScope
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.fragments.auth.timer.IManagerTimer
import com.garvotix.music.core.standalone.utils.enums.State
import com.garvotix.music.core.standalone.utils.enums.UiState
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.entity.authEntities.CountriesEntity
import com.garvotix.music.entity.authEntities.GeoByIpEntity
import com.garvotix.music.repository.api.AuthorizeApi
import com.garvotix.music.repository.remote.RemoteServiceException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The phone entry of the sign-in: the country and its phone code, the number typed, and sending the code
 * (an SMS to a partner's number, a call to any other) for a sign-in by phone or for binding the phone of
 * a user signed in through a social network.
 */
class AuthViewModel(
    application: Application,
    private val authorizeApi: AuthorizeApi,
    private val prefs: Prefs,
    private val timer: IManagerTimer
) : BaseViewModel(application) {

    /**
     * null means no error to show.
     */
    private val _error = MutableStateFlow<ErrorState?>(null)
    val error: StateFlow<ErrorState?> = _error.asStateFlow()

    /**
     * true when binding a phone returned no response and no error code.
     */
    private val _authTypeError = MutableStateFlow<Boolean?>(null)
    val authTypeError: StateFlow<Boolean?> = _authTypeError.asStateFlow()

    private val _codeByIp = MutableStateFlow<GeoByIpEntity.Country?>(null)
    val codeByIp: StateFlow<GeoByIpEntity.Country?> = _codeByIp.asStateFlow()

    /**
     * The button starts disabled until a whole number is typed.
     */
    private val _uiState = MutableStateFlow(UiState.DISABLE)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private val _selectItem = MutableStateFlow<CountriesEntity.Country?>(null)
    val selectItem: StateFlow<CountriesEntity.Country?> = _selectItem.asStateFlow()

    private val _phone = MutableStateFlow<String?>(null)
    val phone: StateFlow<String?> = _phone.asStateFlow()

    private val _authState = MutableStateFlow<State?>(null)
    val authState: StateFlow<State?> = _authState.asStateFlow()

    val language: String get() = prefs.language
    val countryCode: String get() = prefs.userPhoneNumberCodeCountry
    val countryName: String get() = prefs.userCountryName

    init {
        // The country chosen in the list of countries is stored in the preferences
        prefs.observeCodeCountry()
            .filter { it != null && it.phoneCode.isNotEmpty() }
            .onEach { _selectItem.value = it }
            .launchIn(viewModelScope)
        // Runs only when no phone code is stored; its errors are only logged.
        if (prefs.userPhoneNumberCodeCountry.isEmpty()) launchAndIgnoreError {
            authorizeApi.loadGeoByIp()
            // The lookup is not read directly: only a code found in Prefs afterwards is published.
            if (prefs.userPhoneNumberCodeCountry.isNotEmpty())
                _codeByIp.value = GeoByIpEntity.Country(prefs.userCountryName, prefs.userPhoneNumberCodeCountry)
        }
    }

    fun setCountry(country: CountriesEntity.Country) {
        _selectItem.value = country
    }

    fun setUiState(state: UiState) {
        _uiState.value = state
    }

    fun authStateRemove() {
        _authState.value = null
    }

    /** The digits of the number typed with the country's code; the button is active once it is whole. */
    fun textChangeListener(text: Editable?) {
        val digits = text?.filter { it.isDigit() }?.toString().orEmpty()
        val codeLength = _selectItem.value?.phoneCode?.count { it.isDigit() } ?: 0
        // For example, with a code "+7" (one digit) the text "+7 912 345-67-89" gives the digits
        // "79123456789", 11 = 1 + 10, so the number is whole; one digit less and phone goes back
        // to null.
        val isWhole = digits.length == codeLength + LOCAL_PHONE_LENGTH
        _phone.value = digits.takeIf { isWhole }
        // LOADING is kept while a request runs, so typing cannot re-enable the button.
        if (_uiState.value != UiState.LOADING) _uiState.value = if (isWhole) UiState.CLICKABLE else UiState.DISABLE
    }

    fun generateSms() {
        // Without a whole number nothing is sent and the wrong-number error is shown.
        val phone = _phone.value ?: return showError(ErrorState.ErrorId(R.string.snack_error_auth_wrong_number))
        sendCode { sendCodeToPhone(phone) }
    }

    /** Binds the number typed to the user signed in through a social network, then sends the code. */
    fun oAuth(userGuid: String) {
        val phone = _phone.value ?: return showError(ErrorState.ErrorId(R.string.snack_error_auth_wrong_number))
        sendCode {
            val bind = authorizeApi.bindPhoneToUser(userGuid, phone)
            when {
                // A nonzero error code shows the server's message; a missing response is an auth
                // type error; only a successful bind sends the code.
                bind.error.code != 0 -> showError(ErrorState.ErrorMessage(bind.error.message))
                bind.response == null -> _authTypeError.value = true
                else -> sendCodeToPhone(phone)
            }
        }
    }

    fun reset() {
        _error.value = null
        _authTypeError.value = null
        _authState.value = null
    }

    private fun sendCode(block: suspend () -> Unit) {
        // The previous error is cleared before each new try.
        _error.value = null
        _uiState.value = UiState.LOADING
        // A RemoteServiceException shows its own message; any other failure shows the generic
        // try-later text.
        launchAndHandleError(errorHandler = {
            showError(
                if (it is RemoteServiceException) ErrorState.ErrorMessage(it.messageToDisplay())
                else ErrorState.ErrorId(R.string.error_try_later)
            )
        }) { block() }
    }

    private suspend fun sendCodeToPhone(phone: String) {
        // A missing response counts as not a partner's number.
        val isPartner = authorizeApi.phoneIsBelongsPartner(phone).response?.result == true
        when {
            isPartner -> {
                val response = authorizeApi.generateSmsCode(phone)
                when {
                    response.getErrorCode() != 0 -> showError(ErrorState.ErrorMessage(response.getErrorMessage()))
                    // A denied number gets DENIED, and no countdown starts.
                    response.data?.denied == true -> _authState.value = State.DENIED
                    else -> {
                        // The resend countdown starts only for an SMS.
                        timer.start(phone)
                        _authState.value = State.AUTH_SMS
                    }
                }
            }
            // When the build's company is the one compared here and the remote config limits the
            // app to it, a number that is not a partner's is refused instead of called.
            BuildConfig.COMPANY == CompanyName.BEELINE && RemoteConfig.isAppOnlyForBeeline ->
                _authState.value = State.NOT_OPERATOR
            else -> {
                val response = authorizeApi.generateCallCode(phone)
                if (response.getErrorCode() != 0) showError(ErrorState.ErrorMessage(response.getErrorMessage()))
                else _authState.value = State.AUTH_CALL
            }
        }
    }

    /**
     * Setting null first makes a repeated, equal error a new value of the StateFlow, which would
     * otherwise drop it as unchanged.
     */
    private fun showError(error: ErrorState) {
        _error.value = null
        _error.value = error
    }

    companion object {
        /**
         * The number of digits after the country code.
         */
        private const val LOCAL_PHONE_LENGTH = 10
    }
}
