/*
 * Koin definition lambda that produces StingrayChannelsRepositoryImpl by combining ServiceApi,
 * StingrayChannelsDaoApi, the database mapper DBMappersApi, the entity mapper and Prefs, all
 * resolved from the scope.
 */
package com.garvotix.music.repository.di

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao_api.StingrayChannelsDaoApi
import com.garvotix.music.repository.api.StingrayChannelsRepository
import com.garvotix.music.repository.impl.StingrayChannelsRepositoryImpl
import com.garvotix.music.repository.mappers.db.api.DBMappersApi
import com.garvotix.music.service.api.ServiceApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DBMappersApi is also supplied in this package as DBMappersImpl, so resolving it here creates or
 * reuses that mapper depending on how it is registered.
 */
internal val RepositoryModuleModuleClosure1x15: Scope.(ParametersHolder) -> StingrayChannelsRepository = {
    StingrayChannelsRepositoryImpl(
        prefs = get<Prefs>(),
        appEntitiesMapperApi = get<AppEntitiesMapperApi>(),
        dbMappersApi = get<DBMappersApi>(),
        stingrayChannelsDaoApi = get<StingrayChannelsDaoApi>(),
        serviceApi = get<ServiceApi>()
    )
}
