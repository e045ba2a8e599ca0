/*
 * Returns Navigation from the Koin scope of the held component callbacks on each invoke; the
 * qualifier and the parameter supplier may be null and are passed to the lookup unchanged.
 */
package com.garvotix.music.core.standalone.fragments.profile.ui

import android.content.ComponentCallbacks
import com.garvotix.music.core.util.Navigation
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SettingsFragmentSpecialInlinedInjectDefaultClosure3(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Navigation {
    override fun invoke(): Navigation = callbacks.getKoinScope().get<Navigation>(qualifier, parameters)
}
