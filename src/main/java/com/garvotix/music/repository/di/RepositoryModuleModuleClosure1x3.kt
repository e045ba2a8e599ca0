/*
 * Koin definition lambda for PayApi that returns a PayApiImpl built with no resolved dependencies.
 */
package com.garvotix.music.repository.di

import com.garvotix.music.repository.api.PayApi
import com.garvotix.music.repository.impl.PayApiImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val RepositoryModuleModuleClosure1x3: Scope.(ParametersHolder) -> PayApi = {
    PayApiImpl()
}
