/*
 * Resolves Prefs lazily: each invoke asks the Koin scope tied to the given component for a Prefs
 * instance, passing the qualifier and the parameter definition through unchanged.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import android.content.ComponentCallbacks
import com.garvotix.music.core.data.legacy.Prefs
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
@Suppress("FunctionName")
class PayMeConfirmCodeFragmentSpecialInlinedInjectDefaultClosure(private val callbacks: ComponentCallbacks,
                                                                private val qualifier: Qualifier?,
                                                                private val parameters: ParametersDefinition?) : () -> Prefs {
    override fun invoke(): Prefs {
        // Whether repeated calls return one shared object depends on how Prefs is declared in
        // Koin, and the lookup throws if no definition matches.
        return callbacks.getKoinScope().get(Prefs::class, qualifier, parameters)
    }
}
