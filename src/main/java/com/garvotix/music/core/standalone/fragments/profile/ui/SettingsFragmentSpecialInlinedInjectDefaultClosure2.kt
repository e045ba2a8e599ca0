/*
 * Supplies Prefs on demand: each invoke looks it up in the Koin scope of the held component
 * callbacks, using the stored qualifier and optional parameters.
 */
package com.garvotix.music.core.standalone.fragments.profile.ui

import android.content.ComponentCallbacks
import com.garvotix.music.core.data.legacy.Prefs
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SettingsFragmentSpecialInlinedInjectDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Prefs {
    override fun invoke(): Prefs = callbacks.getKoinScope().get<Prefs>(qualifier, parameters)
}
