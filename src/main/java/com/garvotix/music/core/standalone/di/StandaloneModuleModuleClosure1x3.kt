/*
 * Provides a StandaloneSelectGenresViewModel built from app, player and repository, each fetched
 * with get(); the scope supplies whatever definition is registered for each parameter's type.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.favorites.vm.StandaloneSelectGenresViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StandaloneModuleModuleClosure1x3:  Scope.(ParametersHolder) -> StandaloneSelectGenresViewModel =
    {
            StandaloneSelectGenresViewModel(
                app = get(),
                player = get(),
                repository = get()
            )
        }
