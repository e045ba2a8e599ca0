/*
 * Produces a StandaloneSearchViewModel from five scope-resolved dependencies: application,
 * searchApi, playerHelper, navigation and downloader, each looked up by its constructor
 * parameter's type.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.search.vm.StandaloneSearchViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StandaloneModuleModuleClosure1x14:  Scope.(ParametersHolder) -> StandaloneSearchViewModel =
    {
            StandaloneSearchViewModel(
                application = get(),
                searchApi = get(),
                playerHelper = get(),
                navigation = get(),
                downloader = get()
            )
        }
