/*
 * Returns the fragment's host activity when invoked; requireActivity throws if the fragment is not
 * attached at that moment.
 */
package com.garvotix.music.core.standalone.fragments.auth.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class AuthPhoneFragmentSpecialInlinedActivityViewModelDefaultClosure(val thisActivityViewModel: Fragment) : () -> FragmentActivity{
    override fun invoke(): FragmentActivity {
        return thisActivityViewModel.requireActivity()
    }
}
