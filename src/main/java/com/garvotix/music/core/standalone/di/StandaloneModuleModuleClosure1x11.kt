/*
 * Creates a StandaloneAuthLocalizationViewModel for Koin; app and authorizeApi come from the
 * current scope, with each get() inferring its type from the matching constructor parameter.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.auth.vm.StandaloneAuthLocalizationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StandaloneModuleModuleClosure1x11: Scope.(ParametersHolder) -> StandaloneAuthLocalizationViewModel =
    {
            StandaloneAuthLocalizationViewModel(
                app = get(),
                authorizeApi = get()
            )
        }
