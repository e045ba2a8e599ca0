/*
 * Forwards every SubscriptionAccessState it receives, null included, to paymentResult on the held
 * fragment instance.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import com.garvotix.music.app_entities.subscription.SubscriptionAccessState

@Suppress("FunctionName")
internal class PayMeConfirmCodeFragmentOnViewCreatedClosure(private val receiver: PayMeConfirmCodeFragment) : (SubscriptionAccessState?) -> Unit {
    override fun invoke(p1: SubscriptionAccessState?) {
        receiver.paymentResult(p1)
    }
}
