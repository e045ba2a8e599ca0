/*
 * Resolves NetworkUtils from the given component's Koin scope each time it is invoked, using the
 * stored qualifier and parameter factory.
 */
package com.garvotix.music.search.ui

import android.content.ComponentCallbacks
import com.garvotix.music.core.util.NetworkUtils
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FragmentSearchMoreSpecialInlinedInjectDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<NetworkUtils> {

    override fun invoke(): NetworkUtils {
        // The type comes from the reified type argument; named arguments keep a null qualifier or
        // null parameters in their proper Koin slots.
        return callbacks.getKoinScope().get<NetworkUtils>(qualifier = qualifier, parameters = parameters)
    }
}
