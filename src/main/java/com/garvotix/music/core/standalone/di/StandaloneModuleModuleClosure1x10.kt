/*
 * Supplies Koin with an OAuthPhoneViewModel whose app, repository and prefs are each resolved by
 * type from the scope, so lookup fails if any type lacks a registered definition.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.auth.vm.OAuthPhoneViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StandaloneModuleModuleClosure1x10: Scope.(ParametersHolder) -> OAuthPhoneViewModel = {
            (
                    OAuthPhoneViewModel(
                        app = get(),
                        repository = get(),
                        prefs = get()
                    )
                    )
        }
