/*
 * Koin definition that supplies the album DAO held by the StandaloneDB resolved from the
 * requesting scope.
 */
package com.garvotix.music.db.di

import com.garvotix.music.db.StandaloneDB
import com.garvotix.music.db.dao.AlbumDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DbModuleModuleClosure1x8 : Function2<Scope, ParametersHolder, AlbumDao> {
    /**
     * Resolution ignores the passed parameters.
     */
    override fun invoke(scope : Scope, parameters : ParametersHolder) : AlbumDao =
        scope.get<StandaloneDB>(qualifier = null, parameters = null).albumDao
}
