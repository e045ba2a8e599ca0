/*
 * Backs a subscription-choice screen by reading the stored user from prefs once, at construction,
 * to expose trial length, subscription status and the available subscriptions. The UI reports each
 * toggle through onSubChanged, which records selectedSubId. It then confirms with onSubSelected,
 * which saves a narrowed copy of the user's subscription and logs an analytics event. Because
 * onSubSelected reads selectedSubId, onSubChanged must run before it. sendPromoCode runs in a
 * coroutine, sends the code with the stored JWT, saves the returned subscription info and then
 * flags success.
 */
package com.garvotix.music.core.standalone.fragments.pay.vm

import android.app.Application
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.subscription.SubscriptionStatus
import com.garvotix.music.app_entities.user.AvailableSubscription
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.fragments.pay.models.SubscriptionInfo
import com.garvotix.music.core.standalone.utils.extension.orZero
import com.garvotix.music.core.standalone.utils.extension.saveSubInfo
import com.garvotix.music.promo.repository.IPromoRepository
import com.garvotix.music.repository.api.AuthorizeApi
import kotlinx.coroutines.Job
import java.util.concurrent.TimeUnit

@Deprecated(message = "use com.garvotix.music.payment.PaymentViewModel")
class SelectSubscriptionViewModel(
    val app: Application,
    val repository: AuthorizeApi,
    val prefs: Prefs,
    val promoRepository: IPromoRepository
) : BaseViewModel(app) {

    /**
     * TimeUnit.toDays truncates, so 172800 seconds gives 2 days and 100000 seconds gives 1; a
     * missing user or subscription goes through orZero before the conversion.
     */
    val trialDays: Int
        get() = prefs.user?.userSubscription?.trialInSeconds.orZero().let {
            TimeUnit.SECONDS.toDays(it.toLong()).toInt()
        }

    private var _currentPromoCode: String = ""
    val currentPromoCode get() = _currentPromoCode

    /**
     * Read from prefs only at construction; nothing in this class updates it afterwards, even
     * after sendPromoCode saves new subscription info.
     */
    private val _userStatus = MutableLiveData<SubscriptionStatus>(
        prefs.user?.userSubscription?.status
            ?: SubscriptionStatus.NO_SUBSCRIPTION
    )
    val userStatus: LiveData<SubscriptionStatus> = _userStatus

    /**
     * Set to true only after sendPromoCode gets a response.
     */
    private val _promoCodeStatus = MutableLiveData(false)
    val promoCodeStatus: MutableLiveData<Boolean>
        get() = _promoCodeStatus

    private val _subscriptionList: MutableLiveData<List<AvailableSubscription>> =
        MutableLiveData(prefs.user?.availableSubscriptions.orEmpty())
    val subscriptionList: LiveData<List<AvailableSubscription>> = _subscriptionList

    /**
     * An empty string means no subscription is selected.
     */
    var selectedSubId = ""

    fun onSubChanged(subInfo: SubscriptionInfo) {
        // A deselection event clears the id rather than keeping the previous one.
        selectedSubId = subInfo.takeIf { it.isSelected }?.id ?: ""
        // Re-posting the same list wakes observers so the list can redraw its selection; nothing
        // happens while the list value is null.
        _subscriptionList.value?.let { _subscriptionList.postValue(it) }
    }

    fun onSubSelected() {
        // Does nothing when no user is stored.
        prefs.user?.let { user ->
            // keep only the payment types that the selected subscription supports
            val newSubscription = user.userSubscription.copy(
                currentSubscriptionTypeId = selectedSubId,
                availablePaymentTypes = user.userSubscription.availablePaymentTypes.filter {
                    // A payment type is kept only if the selected subscription lists it. For
                    // example, user types [card, mobile] with a selected subscription supporting
                    // [mobile] leaves [mobile]. An id that matches no subscription yields null,
                    // which is not true, so the list becomes empty.
                    user.availableSubscriptions.firstOrNull { it.id == selectedSubId }?.availablePaymentTypes?.contains(
                        it
                    ) == true
                }
            )
            user.saveSubInfo(prefs, newSubscription)
            Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.PAY_FLOW_SUBSCRIPTION_SELECTED,
                bundleOf(
                    AnalyticsProperty.SUBSCRIPTION_ID.type to newSubscription.currentSubscriptionTypeId,
                    AnalyticsProperty.SUBSCRIPTION_NAME.type to user.availableSubscriptions.firstOrNull { it.id == selectedSubId }?.alias
                )
            )
        }
    }

    fun sendPromoCode(promoCode: String): Job = launchWithHandler {
        // Recorded before the request, so currentPromoCode holds the code even if the request
        // throws.
        _currentPromoCode = promoCode
        val promoCodeResponse = promoRepository.sendPromoCode(
            prefs.jwtTokenAuth,
            promoCode
        )
        // Without a stored user the response is not saved, but the status still turns true.
        prefs.user?.saveSubInfo(prefs, promoCodeResponse)
        _promoCodeStatus.postValue(true)
        Analytics.logEventToFirebase(
            FirebaseAnalyticEvent.PAY_FLOW_PROMOCODE_VALIDATED,
            bundleOf(AnalyticsProperty.PROMOCODE.type to promoCode)
        )
    }
}
