/*
 * Assembles a CatalogViewModel from eleven dependencies, each fetched from the Koin scope with
 * get() and typed by its constructor parameter. Named arguments bind every get() to its parameter,
 * so the listed order need not follow the constructor's.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.catalog.vm.CatalogViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StandaloneModuleModuleClosure1x12: Scope.(ParametersHolder) -> CatalogViewModel = {
            CatalogViewModel(
                app = get(),
                catalogApi = get(),
                catalogDaoApi = get(),
                playerHelper = get(),
                navigation = get(),
                downloader = get(),
                prefs = get(),
                likeDaoApi = get(),
                broadcastManager = get(),
                productApi = get(),
                likeUseCase = get()
            )
        }
