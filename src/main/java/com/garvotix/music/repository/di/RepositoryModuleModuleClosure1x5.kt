/*
 * Koin definition lambda that builds SelectionApiImpl from Prefs, ServiceApi, the local track data
 * source, DBMappersApi and the selection, tracks and artist DAO interfaces, all resolved from the
 * scope.
 */
package com.garvotix.music.repository.di

import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao_api.ArtistDaoApi
import com.garvotix.music.db.dao_api.SelectionDaoApi
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.repository.api.SelectionApi
import com.garvotix.music.repository.impl.SelectionApiImpl
import com.garvotix.music.repository.mappers.db.api.DBMappersApi
import com.garvotix.music.service.api.ServiceApi
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * If any of the seven types lacks a Koin definition, get throws during resolution and no
 * SelectionApi is produced.
 */
internal val RepositoryModuleModuleClosure1x5: Scope.(ParametersHolder) -> SelectionApi = {
    SelectionApiImpl(
        prefs = get<Prefs>(),
        selectionDaoApi = get<SelectionDaoApi>(),
        dbMappersApi = get<DBMappersApi>(),
        tracksDaoApi = get<TracksDaoApi>(),
        artistDaoApi = get<ArtistDaoApi>(),
        localTrackDataSource = get<ITrackLocalDataSource>(),
        serviceApi = get<ServiceApi>()
    )
}
