/*
 * Creates an AuthCountryCodeViewModel from just two scope-resolved dependencies, authorizeApi and
 * prefs, each found by its constructor parameter's type.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.auth.ui.auth_county_code.AuthCountryCodeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StandaloneModuleModuleClosure1x17: Scope.(ParametersHolder) -> AuthCountryCodeViewModel =
    {
            AuthCountryCodeViewModel(
                authorizeApi = get(),
                prefs = get()
            )
        }
