/*
 * Wraps the settings binding's inflate call as a three-argument function value that takes an
 * inflater, an optional parent and an attach flag, and returns the binding.
 */
package com.garvotix.music.core.standalone.fragments.profile.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garvotix.music.databinding.FragmentSettingsBinding

internal object SettingsFragmentClosure : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentSettingsBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentSettingsBinding {
        return FragmentSettingsBinding.inflate(p1, p2, p3)
    }
}
