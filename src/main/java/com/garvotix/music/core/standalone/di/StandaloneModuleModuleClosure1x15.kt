/*
 * Builds a StingrayChannelsViewModel from stingrayChannelsRepository, playerHelper, newPlayer,
 * navigation and application; playerHelper and newPlayer are separate lookups, each selected by
 * its own parameter type in the scope.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.stingray.vm.StingrayChannelsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StandaloneModuleModuleClosure1x15:  Scope.(ParametersHolder) -> StingrayChannelsViewModel =
    {
            StingrayChannelsViewModel(
                stingrayChannelsRepository = get(),
                playerHelper = get(),
                newPlayer = get(),
                navigation = get(),
                application = get()
            )
        }
