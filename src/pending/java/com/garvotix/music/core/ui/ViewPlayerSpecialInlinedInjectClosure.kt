package com.garvotix.music.core.ui

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

class ViewPlayerSpecialInlinedInjectClosure(private val receiver: KoinComponent,
                                            private val name: String,
                                            private val scope: Scope?,
                                            private val parameters: ParameterDefinition
) : () -> LocalBroadcastManager {
    override fun invoke() : LocalBroadcastManager {
        val koin = receiver.getKoin()
    return koin.instanceRegistry.resolve(InstanceRequest(name, LocalBroadcastManager::class, scope, parameters))
}
}
