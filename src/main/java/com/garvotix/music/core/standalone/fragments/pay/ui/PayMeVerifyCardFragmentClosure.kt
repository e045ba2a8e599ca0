/*
 * Wraps the verify-card binding's inflate as a single stateless function object, letting callers
 * pass it where a (LayoutInflater, ViewGroup?, Boolean) factory is needed, with arguments
 * forwarded as given.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garvotix.music.databinding.StandaloneFragmentPaymentViaPayMeVerifyCardBinding

@Suppress("FunctionName")
internal object PayMeVerifyCardFragmentClosure : (LayoutInflater, ViewGroup?, Boolean) -> StandaloneFragmentPaymentViaPayMeVerifyCardBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StandaloneFragmentPaymentViaPayMeVerifyCardBinding {
        return StandaloneFragmentPaymentViaPayMeVerifyCardBinding.inflate(inflater, parent, attachToParent)
    }
}
