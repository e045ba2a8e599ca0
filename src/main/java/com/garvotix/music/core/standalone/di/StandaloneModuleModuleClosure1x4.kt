/*
 * Creates a StandaloneSelectArtistsViewModel for Koin, filling both constructor arguments from the
 * scope it is called with.
 */
package com.garvotix.music.core.standalone.di

import com.garvotix.music.core.standalone.fragments.favorites.vm.StandaloneSelectArtistsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StandaloneModuleModuleClosure1x4 :
    Function2<Scope, ParametersHolder, StandaloneSelectArtistsViewModel> {
    /**
     * Each scope.get() resolves the type its constructor parameter declares.
     */
    override operator fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): StandaloneSelectArtistsViewModel = StandaloneSelectArtistsViewModel(
        scope.get(),
        scope.get()
    )
}
