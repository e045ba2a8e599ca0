/*
 * Constructs a StandaloneEnterCodeViewModel from six Koin-resolved dependencies, among them
 * localBroadcastManager, userRepository and managerTimer; named arguments pair each get() with its
 * parameter, whose declared type selects the definition.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.auth.vm.StandaloneEnterCodeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StandaloneModuleModuleClosure1x2: Scope.(ParametersHolder) -> StandaloneEnterCodeViewModel =
    {
            StandaloneEnterCodeViewModel(
                app = get(),
                authorizeApi = get(),
                prefs = get(),
                localBroadcastManager = get(),
                userRepository = get(),
                managerTimer = get()
            )
        }
