/*
 * Returns the fragment it was given on every invoke, acting as a no-argument producer.
 */
package com.garvotix.music.core.standalone.fragments.profile.ui

import androidx.fragment.app.Fragment

class SettingsFragmentSpecialInlinedViewModelDefaultClosure(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
