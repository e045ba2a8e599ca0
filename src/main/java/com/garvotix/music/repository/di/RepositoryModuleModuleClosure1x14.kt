/*
 * Koin definition lambda that constructs UserRepositoryImpl for the UserRepository type, resolving
 * Prefs, AppEntitiesMapperApi and ServiceApi from the enclosing scope.
 */
package com.garvotix.music.repository.di

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.repository.api.UserRepository
import com.garvotix.music.repository.impl.UserRepositoryImpl
import com.garvotix.music.service.api.ServiceApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Named arguments keep the wiring correct even if the constructor's parameter order changes.
 */
internal val RepositoryModuleModuleClosure1x14: Scope.(ParametersHolder) -> UserRepository = {
    UserRepositoryImpl(
        prefs = get<Prefs>(),
        appEntitiesMapperApi = get<AppEntitiesMapperApi>(),
        serviceApi = get<ServiceApi>()
    )
}
