/*
 * Fetches NetworkUtils from the Koin scope of the given component each time it is invoked, passing
 * along the optional qualifier and parameter producer.
 */
package com.garvotix.music.playlist.ui

import android.content.ComponentCallbacks

import com.garvotix.music.core.util.NetworkUtils

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlaylistFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> NetworkUtils {
    /**
     * Whether each call returns a new instance depends on how NetworkUtils is declared in Koin.
     */
    override fun invoke(): NetworkUtils = callbacks.getKoinScope().get(
        NetworkUtils::class,
        qualifier,
        parameters
    )
}
