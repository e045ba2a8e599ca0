/*
 * Creates a PaymentViewModel for Koin by resolving each of its four constructor arguments from the
 * passed scope.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.payment.PaymentViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StandaloneModuleModuleClosure1x6 : Function2<Scope, ParametersHolder, PaymentViewModel> {
    /**
     * Arguments resolve left to right, one scope lookup each.
     */
    override operator fun invoke(scope: Scope, parameters: ParametersHolder): PaymentViewModel =
        PaymentViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
