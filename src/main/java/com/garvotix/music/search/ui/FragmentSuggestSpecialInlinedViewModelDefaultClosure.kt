/*
 * Returns the fragment given at construction, the same one on every call.
 */
package com.garvotix.music.search.ui

import androidx.fragment.app.Fragment

public class FragmentSuggestSpecialInlinedViewModelDefaultClosure(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
