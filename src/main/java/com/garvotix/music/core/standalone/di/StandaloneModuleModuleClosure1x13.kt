/*
 * Resolves twelve constructor arguments for StandaloneSelectionViewModel from the Koin scope. Each
 * get() takes its type from the named parameter, so every one of those types, from sharer to
 * workerManager, needs a registered definition or construction fails on request.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.selection.vm.StandaloneSelectionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StandaloneModuleModuleClosure1x13:  Scope.(ParametersHolder) -> StandaloneSelectionViewModel = {
            StandaloneSelectionViewModel(
                application = get(),
                selectionApi = get(),
                selectionDaoApi = get(),
                likeDaoApi = get(),
                prefs = get(),
                navigation = get(),
                sharer = get(),
                playerHelper = get(),
                downloader = get(),
                localBroadcastManager = get(),
                workerManager = get(),
                productApi = get()
            )
        }
