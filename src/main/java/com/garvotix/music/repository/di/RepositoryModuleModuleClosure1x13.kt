/*
 * Koin definition lambda providing DBMappersApi as a DBMappersImpl built from Prefs alone.
 */
package com.garvotix.music.repository.di

import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.repository.mappers.db.api.DBMappersApi
import com.garvotix.music.repository.mappers.db.impl.DBMappersImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The UserPlaylistsApi, SelectionApi and StingrayChannelsRepository lambdas resolve DBMappersApi,
 * so they need a definition such as this.
 */
internal val RepositoryModuleModuleClosure1x13: Scope.(ParametersHolder) -> DBMappersApi = {
    DBMappersImpl(
        prefs = get<Prefs>()
    )
}
