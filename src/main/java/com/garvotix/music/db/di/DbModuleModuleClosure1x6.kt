/*
 * Koin definition that returns the user playlist DAO owned by the StandaloneDB resolved from the
 * requesting scope.
 */
package com.garvotix.music.db.di

import com.garvotix.music.db.StandaloneDB
import com.garvotix.music.db.dao.UserPlaylistDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DbModuleModuleClosure1x6 : Function2<Scope, ParametersHolder, UserPlaylistDao> {
    /**
     * No qualifier or parameters reach the database lookup.
     */
    override fun invoke(scope : Scope, parameters : ParametersHolder) : UserPlaylistDao =
        scope.get<StandaloneDB>(qualifier = null, parameters = null).userPlaylistDao
}
