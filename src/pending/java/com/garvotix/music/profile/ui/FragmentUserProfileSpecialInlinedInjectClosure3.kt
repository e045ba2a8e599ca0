package com.garvotix.music.profile.ui

import android.content.ComponentCallbacks
import android.content.Context

import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class FragmentUserProfileSpecialInlinedInjectClosure3(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> Any? {
    override fun invoke(): Context? {
        return callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(name, Context::class, scope, parameters))
    }
}
