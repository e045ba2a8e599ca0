/*
 * Returns the fragment's host activity on each call via requireActivity, so it throws if the
 * fragment is not attached.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

@Suppress("FunctionName")
class PayMeConfirmCodeFragmentSpecialInlinedActivityViewModelDefaultClosure(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
