/*
 * Produces the fragment's host activity on demand; requireActivity throws if the fragment is not
 * attached.
 */
package com.garvotix.music.search.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

public class FragmentSuggestSpecialInlinedActivityViewModelDefaultClosure(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
