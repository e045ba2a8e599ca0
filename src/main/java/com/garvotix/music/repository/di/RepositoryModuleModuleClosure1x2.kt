/*
 * Koin definition lambda that creates FavoritesApiImpl from the scope's Prefs and ServiceApi; the
 * ParametersHolder argument is not read.
 */
package com.garvotix.music.repository.di

import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.repository.api.FavoritesApi
import com.garvotix.music.repository.impl.FavoritesApiImpl
import com.garvotix.music.service.api.ServiceApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolution happens each time this lambda runs, not when it is declared.
 */
internal val RepositoryModuleModuleClosure1x2: Scope.(ParametersHolder) -> FavoritesApi = {
    FavoritesApiImpl(
        prefs = get<Prefs>(),
        serviceApi = get<ServiceApi>()
    )
}
