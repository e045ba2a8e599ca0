/*
 * Turns the confirm-card binding's inflate into a stateless function object, so it can be passed
 * anywhere a (LayoutInflater, ViewGroup?, Boolean) factory is expected, with all three arguments
 * forwarded unchanged.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garvotix.music.databinding.StandaloneFragmentPaymentViaPayMeConfirmCardBinding

internal object PayMeConfirmCodeFragmentClosure : (LayoutInflater, ViewGroup?, Boolean) -> StandaloneFragmentPaymentViaPayMeConfirmCardBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StandaloneFragmentPaymentViaPayMeConfirmCardBinding {
        return StandaloneFragmentPaymentViaPayMeConfirmCardBinding.inflate(inflater, parent, attachToParent)
    }
}
