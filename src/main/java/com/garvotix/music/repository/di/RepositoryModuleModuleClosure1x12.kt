/*
 * Koin definition lambda that creates DownloadApiImpl, whose only dependency is the ServiceApi
 * resolved from the scope.
 */
package com.garvotix.music.repository.di

import com.garvotix.music.repository.api.DownloadApi
import com.garvotix.music.repository.impl.DownloadApiImpl
import com.garvotix.music.service.api.ServiceApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters passed in are ignored.
 */
internal val RepositoryModuleModuleClosure1x12: Scope.(ParametersHolder) -> DownloadApi = {
    DownloadApiImpl(
        serviceApi = get<ServiceApi>()
    )
}
