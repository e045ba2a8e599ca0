package com.garvotix.music.core.ui

import com.garvotix.music.core.util.NetworkUtils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

class ViewPlayerSpecialInlinedInjectClosure5(private val receiver: KoinComponent,
                                             private val name: String,
                                             private val scope: Scope?,
                                             private val parameters: ParameterDefinition
) : () -> NetworkUtils {
    override fun invoke() : NetworkUtils {
        val koin = receiver.getKoin()
    return koin.instanceRegistry.resolve(InstanceRequest(name, NetworkUtils::class, scope, parameters))
}
}
