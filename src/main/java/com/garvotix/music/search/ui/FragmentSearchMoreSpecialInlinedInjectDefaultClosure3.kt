/*
 * Fetches Navigation from the given component's Koin scope on every invoke, using the optional
 * qualifier and parameters it was built with.
 */
package com.garvotix.music.search.ui

import android.content.ComponentCallbacks
import com.garvotix.music.core.util.Navigation
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FragmentSearchMoreSpecialInlinedInjectDefaultClosure3(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Navigation> {

    override fun invoke(): Navigation {
        // Each call does a new lookup, so whether the same Navigation instance comes back depends
        // on how Koin declares it.
        return callbacks.getKoinScope().get<Navigation>(qualifier = qualifier, parameters = parameters)
    }
}
