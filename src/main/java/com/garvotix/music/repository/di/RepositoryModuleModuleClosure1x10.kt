/*
 * Koin definition lambda for UserPlaylistsApi that constructs UserPlaylistsApiImpl from seven
 * dependencies taken from the receiving Scope: Prefs, the playlist and tracks DAO interfaces, the
 * database and entity mappers, the local track data source and ServiceApi.
 */
package com.garvotix.music.repository.di

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.db.dao_api.UserPlaylistDaoApi
import com.garvotix.music.repository.api.UserPlaylistsApi
import com.garvotix.music.repository.impl.UserPlaylistsApiImpl
import com.garvotix.music.repository.mappers.db.api.DBMappersApi
import com.garvotix.music.service.api.ServiceApi
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Named arguments make reordering them harmless, and the ParametersHolder is never read, so values
 * passed at injection time cannot replace any of these dependencies.
 */
internal val RepositoryModuleModuleClosure1x10: Scope.(ParametersHolder) -> UserPlaylistsApi = {
    UserPlaylistsApiImpl(
        prefs = get<Prefs>(),
        userPlaylistDaoApi = get<UserPlaylistDaoApi>(),
        dbMappersApi = get<DBMappersApi>(),
        appEntitiesMapperApi = get<AppEntitiesMapperApi>(),
        tracksDaoApi = get<TracksDaoApi>(),
        localTrackDataSource = get<ITrackLocalDataSource>(),
        serviceApi = get<ServiceApi>()
    )
}
