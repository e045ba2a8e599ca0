/*
 * Koin definition lambda that builds PlayerApiImpl from the Prefs and ServiceApi instances
 * resolved in the calling scope.
 */
package com.garvotix.music.repository.di

import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.repository.api.PlayerApi
import com.garvotix.music.repository.impl.PlayerApiImpl
import com.garvotix.music.service.api.ServiceApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Any parameters passed at injection time are ignored.
 */
internal val RepositoryModuleModuleClosure1x11: Scope.(ParametersHolder) -> PlayerApi = {
    PlayerApiImpl(
        prefs = get<Prefs>(),
        serviceApi = get<ServiceApi>()
    )
}
