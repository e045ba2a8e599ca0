/*
 * Each invocation returns the same fragment that was passed to the constructor.
 */
package com.garvotix.music.bonus.ui

import androidx.fragment.app.Fragment

class BonusInfoFragmentSpecialInlinedViewModelDefaultClosure(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
