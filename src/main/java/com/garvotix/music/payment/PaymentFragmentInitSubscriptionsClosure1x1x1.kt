/*
 * Callback taking no arguments: without the Meltetra trial it asks the fragment's view model to
 * subscribe to the selected subscription's id; with it, it opens ActivityMain and finishes the
 * current activity.
 */
package com.garvotix.music.payment

import android.content.Intent
import com.garvotix.music.app_entities.user.AvailableSubscription
import com.garvotix.music.core.ui.ActivityMain

internal class PaymentFragmentInitSubscriptionsClosure1x1x1(
    private val isTrialMeltetra: Boolean,
    private val fragment: PaymentFragment,
    private val selectSubs: AvailableSubscription
) : () -> Unit {

    override fun invoke() {
        if (!isTrialMeltetra) {
            fragment.viewModel.subscribe(fragment.requireActivity(), selectSubs.id)
        } else {
            fragment.startActivity(Intent(fragment.activity, ActivityMain::class.java))
            fragment.activity?.finish()
        }
    }
}
