package com.garvotix.music.core.ui

import com.garvotix.music.core.data.legacy.Prefs
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.KoinComponent

class ViewPlayerSpecialInlinedInjectClosure4(private val receiver: KoinComponent,
                                             private val name: String,
                                             private val scope: Scope?,
                                             private val parameters: ParameterDefinition
) : () -> Prefs {
    override fun invoke() : Prefs {
        val koin = receiver.getKoin()
    return koin.instanceRegistry.resolve(InstanceRequest(name, Prefs::class, scope, parameters))
}
}
