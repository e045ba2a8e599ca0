/*
 * Returns the given fragment's activity each time it is invoked; requireActivity throws if the
 * fragment is not attached.
 */
package com.garvotix.music.search.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentSearchMoreSpecialInlinedActivityViewModelDefaultClosure(private val fragment: Fragment) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
