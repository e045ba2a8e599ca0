/*
 * Creates a SelectPaymentMethodViewModel for Koin, resolving its six constructor arguments from
 * the given scope.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.pay.vm.SelectPaymentMethodViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StandaloneModuleModuleClosure1x8 : Function2<Scope, ParametersHolder, SelectPaymentMethodViewModel> {
    /**
     * The six lookups run in argument order; each type comes from the constructor parameter in
     * that position.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): SelectPaymentMethodViewModel =
        SelectPaymentMethodViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
