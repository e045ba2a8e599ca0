/*
 * Resolves InternetModeUtils from the Koin scope tied to the given component callbacks on each
 * invoke, passing along the optional qualifier and parameter supplier.
 */
package com.garvotix.music.core.standalone.fragments.profile.ui

import android.content.ComponentCallbacks
import com.garvotix.music.core.util.InternetModeUtils
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SettingsFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> InternetModeUtils {
    override fun invoke(): InternetModeUtils = callbacks.getKoinScope().get<InternetModeUtils>(qualifier, parameters)
}
