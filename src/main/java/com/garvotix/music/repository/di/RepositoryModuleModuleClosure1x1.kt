/*
 * Koin definition lambda that builds AuthorizeApiImpl, resolving Prefs, ServiceApi,
 * AppEntitiesMapperApi and the Android Context from the scope it runs in.
 */
package com.garvotix.music.repository.di

import android.content.Context
import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.repository.api.AuthorizeApi
import com.garvotix.music.repository.impl.AuthorizeApiImpl
import com.garvotix.music.service.api.ServiceApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each get call throws at resolution time if its type has no Koin definition, so all four types
 * must be declared before this runs.
 */
internal val RepositoryModuleModuleClosure1x1: Scope.(ParametersHolder) -> AuthorizeApi = {
    AuthorizeApiImpl(
        prefs = get<Prefs>(),
        serviceApi = get<ServiceApi>(),
        appEntitiesMapperApi = get<AppEntitiesMapperApi>(),
        context = get<Context>()
    )
}
