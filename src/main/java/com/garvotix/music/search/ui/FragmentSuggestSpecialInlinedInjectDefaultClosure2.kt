/*
 * Fetches NetworkUtils from the given component's Koin scope on every call, passing on the
 * optional qualifier and parameters unchanged. Nothing is cached here.
 */
package com.garvotix.music.search.ui

import android.content.ComponentCallbacks
import com.garvotix.music.core.util.NetworkUtils
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class FragmentSuggestSpecialInlinedInjectDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> NetworkUtils {
    override fun invoke(): NetworkUtils = callbacks.getKoinScope().get<NetworkUtils>(qualifier, parameters)
}
