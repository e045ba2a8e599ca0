/*
 * Looks up Navigation in the Koin scope of the given ComponentCallbacks, passing along the
 * optional qualifier and parameters.
 */
package com.garvotix.music.artist.screens.artist

import android.content.ComponentCallbacks

import com.garvotix.music.core.util.Navigation

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ArtistFragmentSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Navigation {

    /**
     * Nothing is cached, so the scope is queried on every call. Whether the same instance comes
     * back depends on how Navigation is defined in Koin.
     */
    override fun invoke(): Navigation {
        return callbacks.getKoinScope().get(
            clazz = Navigation::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
