/*
 * Runs the operator-payment subscription flow against the view model's state, prefs and
 * repository: it sets Loading, assigns the payment system, then subscribes. A failure in either
 * step goes to errorHandler with that step's method name and is rethrown, so later steps never
 * run.
 */
package com.garvotix.music.payment

import com.garvotix.music.analytics.manager.PaymentAnalyticManager
import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.core.data.State
import com.garvotix.music.core.standalone.utils.extension.saveSubInfo
import com.garvotix.music.entity.authEntities.SubscribeData
import kotlinx.coroutines.CoroutineScope

/**
 * Assigns the operator payment system, then subscribes the user to the given plan,
 * reporting failures of either step through the view model's error handler.
 */
internal class PaymentViewModelSubscribeByOperatorPaymentClosure2(
    private val subscriptionTypeId: String,
    private val viewModel: PaymentViewModel,
    private val paymentType: PaymentType,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) {
            PaymentAnalyticManager.sendTryPaymentAnalytic(subscriptionTypeId, prefs)
            _state.value = State.Loading
            try {
                repository.assignPaymentSystem(prefs.jwtTokenAuth, paymentType, null)
            } catch (throwable: Throwable) {
                errorHandler(throwable, PaymentAnalyticManager.MethodNames.ASSIGN_PAYMENT_SYSTEM)
                throw throwable
            }
            // lateinit lets the result be assigned inside try; it is only read after a successful
            // call, because each catch rethrows.
            lateinit var subscription: UserSubscription
            try {
                subscription = repository.subscribe(SubscribeData(subscriptionTypeId = subscriptionTypeId))
            } catch (throwable: Throwable) {
                errorHandler(throwable, PaymentAnalyticManager.MethodNames.SUBSCRIBE)
                throw throwable
            }
            PaymentAnalyticManager.sendPaymentResultAnalytic(subscription.accessState.valueString)
            val user = prefs.user
            // Subscription info is saved only when prefs hold a user; without one the flow still
            // reaches Success.
            if (user != null) user.saveSubInfo(prefs, subscription)
            inAppTrial()
            inAppMonthAndDay()
            // Success carries the plan id given to the constructor.
            _state.value = State.Success(subscriptionTypeId)
        }
    }
}
