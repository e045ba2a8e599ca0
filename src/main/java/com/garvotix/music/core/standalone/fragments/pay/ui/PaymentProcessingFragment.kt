/*
 * Shows the payment-processing layout and wires its go button to close the hosting activity; new
 * instances come from getInstance, which takes no arguments.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import android.os.Bundle
import android.view.View
import com.garvotix.music.core.standalone.baseUI.BindingFragment
import com.garvotix.music.databinding.FragmentPaymentProcessingBinding

class PaymentProcessingFragment : BindingFragment<FragmentPaymentProcessingBinding>(FragmentPaymentProcessingBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.also {
            // The activity is null once the fragment is detached, so the safe call makes a late
            // click do nothing instead of throwing.
            it.btnGo.setOnClickListener { _ ->
                activity?.finish()
            }
        }
    }

    companion object {
        fun getInstance(): PaymentProcessingFragment = PaymentProcessingFragment()
    }
}
