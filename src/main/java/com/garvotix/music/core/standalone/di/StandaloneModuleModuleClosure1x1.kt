/*
 * Builds an AuthViewModel for Koin, resolving application, authorizeApi, prefs and timer from the
 * calling scope with get(), each typed by its constructor parameter.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.auth.vm.AuthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StandaloneModuleModuleClosure1x1: Scope.(ParametersHolder) -> AuthViewModel = {
            AuthViewModel(
                application = get(),
                authorizeApi = get(),
                prefs = get(),
                timer = get()
            )
        }
