/*
 * Returns the captured fragment each time it is invoked, acting as a fragment supplier.
 */
package com.garvotix.music.payment

import androidx.fragment.app.Fragment

class PaymentFragmentSpecialInlinedViewModelDefaultClosure(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
