/*
 * Creates a SocialNetworkViewModel for Koin, resolving both constructor arguments from the scope
 * passed in.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.auth.vm.SocialNetworkViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StandaloneModuleModuleClosure1x9 : Function2<Scope, ParametersHolder, SocialNetworkViewModel> {
    /**
     * A new view model is constructed on every invoke call.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): SocialNetworkViewModel =
        SocialNetworkViewModel(
            scope.get(),
            scope.get()
        )
}
