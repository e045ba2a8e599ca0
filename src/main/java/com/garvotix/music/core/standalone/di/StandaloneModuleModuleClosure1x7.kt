/*
 * Creates a PayMeCardViewModel for Koin from four scope lookups.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.pay.vm.PayMeCardViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As a Kotlin object, a single instance of this function exists and is reused on each call.
 */
internal object StandaloneModuleModuleClosure1x7 : Function2<Scope, ParametersHolder, PayMeCardViewModel> {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PayMeCardViewModel =
        PayMeCardViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
