/*
 * Handles sign-in after an OAuth redirect by exchanging the code for a user record and choosing
 * the next step from the user's phone number and whether it is confirmed. Results go out through
 * LiveData: a guid when the flow cannot continue by phone, a code-verification state, a stored JWT
 * with a new-user flag, or error flags. Work runs inside launchWithHandler and values are posted,
 * so observers receive them asynchronously.
 */
package com.garvotix.music.core.standalone.fragments.auth.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.utils.enums.State
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.repository.api.AuthorizeApi

class OAuthPhoneViewModel(
        app: Application,
        private val repository: AuthorizeApi,
        private val prefs: Prefs
):BaseViewModel(app) {

    private val _authState = SingleLiveEvent<State>()
    val authState: LiveData<State> = _authState

    private val _phone = SingleLiveEvent<String>()
    val phone: LiveData<String> = _phone

    private val _userGuid = SingleLiveEvent<String>()
    val userGuid: LiveData<String> = _userGuid

    /**
     * Plain MutableLiveData, unlike the other outputs, so the last error pair stays held and is
     * delivered to each new observer.
     */
    private val _error = MutableLiveData<Pair<Boolean, String>>()
    val error: LiveData<Pair<Boolean, String>> = _error

    private val _authTypeError = SingleLiveEvent<Boolean>()
    val authTypeError: LiveData<Boolean> = _authTypeError

    private val _userState = SingleLiveEvent<Boolean>()
    val userState: LiveData<Boolean> = _userState

    /**
     * A nonzero error code or a null response from any server call here ends in authTypeError
     * being set to true.
     */
    fun getSocialNetworksLink(code: String, socialId: String) = launchWithHandler {
        val socialNetApiEntity = repository.authorizeViaOAuth(code, socialId)
        if (socialNetApiEntity.error.code == 0) {
            socialNetApiEntity.response?.let {
                val phone = it.user.phone
                // With no phone on the account, only the guid is emitted so the screen can
                // continue without a code being sent.
                if (phone == null) {
                    _userGuid.postValue(it.user.guid)
                } else {
                    _phone.postValue(phone)
                    if (!it.user.phoneConfirmed) {
                        val isPartnerEntity = repository.phoneIsBelongsPartner(it.user.phone!!)

                        // Partner numbers get an SMS code, all others a call code
                        if (isPartnerEntity.response != null && isPartnerEntity.response.result) {
                            // A partner number with no partnerId is handled like a missing phone:
                            // only the guid is posted.
                            if (isPartnerEntity.response.partnerId != null) {
                                authWithSmsCode(it.user.phone)
                            } else {
                                _userGuid.postValue(it.user.guid)
                            }
                        } else {
                            authWithCallCode(it.user.phone)
                        }
                    } else {
                        // A confirmed number needs no code, so a token is fetched by guid instead.
                        val tokenEntity = repository.getTokenByGuid(it.user.guid)
                        if (tokenEntity.error.code == 0) {
                            tokenEntity.response?.let { respTokenGuid ->
                                prefs.jwtTokenAuth = respTokenGuid.result.tokenJwt
                                // enter to app
                                _userState.postValue(it.user.isNew)
                            } ?: _authTypeError.postValue(true)
                        } else {
                            _authTypeError.postValue(true)
                        }
                    }
                }
            } ?: _authTypeError.postValue(true)
        } else {
            _authTypeError.postValue(true)
        }
    }

    /**
     * Runs as its own launched job; error code 0 posts AUTH_SMS, any other code posts the server
     * message to error.
     */
    private fun authWithSmsCode(phone: String)= launchWithHandler {
        val response = repository.generateSmsCode(phone)
        if(response.getErrorCode() == 0) {
            _authState.postValue(State.AUTH_SMS)
        } else {
            _error.postValue(Pair(true, response.getErrorMessage()))
        }
    }


    /**
     * Same pattern as authWithSmsCode, but requests a call code and posts AUTH_CALL.
     */
    private fun authWithCallCode(phone: String) = launchWithHandler {
        val response = repository.generateCallCode(phone)
        if(response.getErrorCode() == 0) {
            _authState.postValue(State.AUTH_CALL)
        } else {
            _error.postValue(Pair(true, response.getErrorMessage()))
        }
    }
}
