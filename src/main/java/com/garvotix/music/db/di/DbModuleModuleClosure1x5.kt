/*
 * Koin definition that reads the listened DAO from StandaloneDB, although that DAO type is
 * declared in the analytics repository package.
 */
package com.garvotix.music.db.di

import com.garvotix.music.analytics.server.repository.local.database.ListenedDao
import com.garvotix.music.db.StandaloneDB
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DbModuleModuleClosure1x5 : Function2<Scope, ParametersHolder, ListenedDao> {
    /**
     * Caller parameters play no part in the lookup.
     */
    override fun invoke(scope : Scope, parameters : ParametersHolder) : ListenedDao =
        scope.get<StandaloneDB>(qualifier = null, parameters = null).listenedDao
}
