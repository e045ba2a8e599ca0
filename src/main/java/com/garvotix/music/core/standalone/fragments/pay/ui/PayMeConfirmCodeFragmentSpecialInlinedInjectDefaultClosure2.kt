/*
 * Resolves an ILogger on demand: every invoke queries the component's Koin scope, using the stored
 * qualifier and parameter definition exactly as they were supplied.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import android.content.ComponentCallbacks
import com.garvotix.music.logging.logger.ILogger
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
@Suppress("FunctionName")
class PayMeConfirmCodeFragmentSpecialInlinedInjectDefaultClosure2(private val callbacks: ComponentCallbacks,
                                                                 private val qualifier: Qualifier?,
                                                                 private val parameters: ParametersDefinition?) : () -> ILogger {
    override fun invoke(): ILogger {
        // Nothing is cached here, so each call repeats the lookup, and a missing ILogger
        // definition surfaces as a Koin exception at call time.
        return callbacks.getKoinScope().get(ILogger::class, qualifier, parameters)
    }
}
