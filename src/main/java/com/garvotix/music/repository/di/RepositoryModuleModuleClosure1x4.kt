/*
 * Koin definition lambda that assembles CatalogApiImpl from eight scope-resolved dependencies:
 * Prefs, the concrete catalog, tracks, artist and selection DAOs, the entity mapper, the local
 * track data source and ServiceApi.
 */
package com.garvotix.music.repository.di

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao.ArtistDao
import com.garvotix.music.db.dao.CatalogDao
import com.garvotix.music.db.dao.SelectionDao
import com.garvotix.music.db.dao.TracksDao
import com.garvotix.music.repository.api.CatalogApi
import com.garvotix.music.repository.impl.CatalogApiImpl
import com.garvotix.music.service.api.ServiceApi
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Unlike the SelectionApi lambda, this one asks for concrete DAO classes rather than the dao_api
 * interfaces, so those classes themselves must be registered in Koin.
 */
internal val RepositoryModuleModuleClosure1x4: Scope.(ParametersHolder) -> CatalogApi = {
    CatalogApiImpl(
        prefs = get<Prefs>(),
        catalogDao = get<CatalogDao>(),
        tracksDao = get<TracksDao>(),
        artistDao = get<ArtistDao>(),
        selectionDao = get<SelectionDao>(),
        appEntitiesMapper = get<AppEntitiesMapperApi>(),
        trackLocalDataSource = get<ITrackLocalDataSource>(),
        serviceApi = get<ServiceApi>()
    )
}
