/*
 * Creates a SelectSubscriptionViewModel for Koin, resolving all four constructor arguments from
 * the given scope.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.pay.vm.SelectSubscriptionViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StandaloneModuleModuleClosure1x5 : Function2<Scope, ParametersHolder, SelectSubscriptionViewModel> {
    /**
     * If any argument type lacks a definition, Koin throws and no view model is built.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): SelectSubscriptionViewModel =
        SelectSubscriptionViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
