/*
 * Chooses how to cancel the user's subscription from its current payment system and hands each
 * case to the fragment; payment types not named in the when fall through to an empty branch and do
 * nothing.
 */
package com.garvotix.music.core.standalone.fragments.profile.ui

import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.app_entities.user.UserSubscription

internal class SettingsFragmentShowCancelSubscriptionDialogClosure(
    private val userSub: UserSubscription,
    private val fragment: SettingsFragment
) : () -> Unit {
    override fun invoke() {
        when (userSub.currentPaymentSystem) {
            // With no payment system there is nothing to route, so only an error is logged and
            // nothing is cancelled.
            null -> {
                fragment.logCancelSubError()
            }
            PaymentType.PAYMENT_BY_BEELINE,
            PaymentType.PAYMENT_ENAZA_TEST,
            PaymentType.PAYMENT_BY_MELTETRA,
            PaymentType.PAYMENT_BY_MEGAFON,
            PaymentType.PAYMENT_BY_ZETMOBILE,
            PaymentType.PAYMENT_BY_MOBIUZ,
            PaymentType.PAYMENT_BY_UCELL,
            PaymentType.PAYMENT_BY_PAYME -> {
                fragment.viewModel.cancelSubscription()
            }
            PaymentType.PAYMENT_BY_GOOGLE_PAY -> {
                fragment.openPlayMarketAccount()
            }
            else -> { /* NO-OP */ }
        }
    }
}
