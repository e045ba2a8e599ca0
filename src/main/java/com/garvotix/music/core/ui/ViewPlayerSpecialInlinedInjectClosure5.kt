/*
 * Each call obtains a NetworkUtils from the receiver's Koin container, deferring resolution until
 * the call. It uses the name and parameter definition captured at construction.
 */
package com.garvotix.music.core.ui

import com.garvotix.music.core.util.NetworkUtils
import org.koin.core.qualifier.named
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope
import org.koin.core.component.KoinComponent

class ViewPlayerSpecialInlinedInjectClosure5(private val receiver: KoinComponent,
                                             private val name: String,
                                             private val scope: Scope?,
                                             private val parameters: ParametersDefinition
) : () -> NetworkUtils {
    override fun invoke() : NetworkUtils {
        val koin = receiver.getKoin()
    // An empty name yields a null qualifier and the default NetworkUtils binding. Otherwise
    // named(name) picks the binding, and get throws if no such definition exists.
    return koin.get(NetworkUtils::class, if (name.isEmpty()) null else named(name), parameters)
}
}
