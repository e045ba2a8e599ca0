/*
 * Koin definition lambda that constructs SearchApiImpl from Prefs, ServiceApi,
 * AppEntitiesMapperApi and DownloadDaoApi resolved in the current scope.
 */
package com.garvotix.music.repository.di

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.repository.api.SearchApi
import com.garvotix.music.repository.impl.SearchApiImpl
import com.garvotix.music.service.api.ServiceApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The entity mapper is passed under the parameter name mapperApi, not appEntitiesMapperApi as in
 * the other lambdas.
 */
internal val RepositoryModuleModuleClosure1x6: Scope.(ParametersHolder) -> SearchApi = {
    SearchApiImpl(
        prefs = get<Prefs>(),
        serviceApi = get<ServiceApi>(),
        mapperApi = get<AppEntitiesMapperApi>(),
        downloadDaoApi = get<DownloadDaoApi>()
    )
}
