/*
 * Sends a card payment token to the backend and turns the outcome into a subscription state for
 * the screen. The token is first bound to the user's stored payment system, then a subscribe call
 * is made with the stored subscription type id. The response state is posted to result and the
 * subscription info is saved into preferences. If no payment system is stored, UNKNOWN is posted
 * instead.
 */
package com.garvotix.music.core.standalone.fragments.pay.vm

import android.app.Application
import androidx.lifecycle.LiveData
import com.garvotix.music.app_entities.subscription.SubscriptionAccessState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.utils.extension.saveSubInfo
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.entity.authEntities.SubscribeData
import com.garvotix.music.logging.logger.ILogger
import com.garvotix.music.repository.api.AuthorizeApi
import kotlinx.coroutines.Job

class PayMeCardViewModel(
    application: Application,
    private val repository: AuthorizeApi,
    private val prefs: Prefs,
    private val logger: ILogger
) : BaseViewModel(application) {

    private val _result: SingleLiveEvent<SubscriptionAccessState> = SingleLiveEvent()
    val result: LiveData<SubscriptionAccessState> = _result

    fun sendPaymentToken(token: String): Job = launchWithHandler {
        val isLogged = prefs.user?.let { user ->
            user.userSubscription?.currentPaymentSystem?.let { paymentSystem ->
                repository.assignPaymentSystem(prefs.jwtTokenAuth, paymentSystem, token)
                val request = SubscribeData(subscriptionTypeId = getSelectedSubId())
                val subscribeResponse = repository.subscribe(request)
                _result.postValue(subscribeResponse.accessState)
                prefs.user?.let { user ->
                    user.saveSubInfo(prefs, subscribeResponse)
                    // Leaving the coroutine here, after saving, means the null check below is
                    // skipped on success.
                    return@launchWithHandler
                }
            }
        }

        // isLogged is null when no user or no current payment system is stored, and in that case
        // no backend call was made.
        if (isLogged == null) {
            logger.error("prefs.user?.userSubscription?.currentPaymentSystem is null")
            _result.postValue(SubscriptionAccessState.UNKNOWN)
        }
    }

    private fun getSelectedSubId() = prefs.user?.userSubscription?.currentSubscriptionTypeId ?: ""
}
