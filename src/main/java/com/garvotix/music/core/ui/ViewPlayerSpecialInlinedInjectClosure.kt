/*
 * Each call asks the receiver's Koin container for a LocalBroadcastManager, so the lookup waits
 * until the instance is first needed. The qualifier name and parameter definition are fixed when
 * the object is built.
 */
package com.garvotix.music.core.ui

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.koin.core.qualifier.named
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope
import org.koin.core.component.KoinComponent

class ViewPlayerSpecialInlinedInjectClosure(private val receiver: KoinComponent,
                                            private val name: String,
                                            private val scope: Scope?,
                                            private val parameters: ParametersDefinition
) : () -> LocalBroadcastManager {
    override fun invoke() : LocalBroadcastManager {
        val koin = receiver.getKoin()
    // An empty name means no qualifier, so the unqualified definition is used. Any other name
    // selects the definition registered under named(name), and Koin throws if none matches.
    return koin.get(LocalBroadcastManager::class, if (name.isEmpty()) null else named(name), parameters)
}
}
