/*
 * Koin definition that supplies the like DAO read from the StandaloneDB resolved in the requesting
 * scope.
 */
package com.garvotix.music.db.di

import com.garvotix.music.db.StandaloneDB
import com.garvotix.music.db.dao.LikeDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DbModuleModuleClosure1x9 : Function2<Scope, ParametersHolder, LikeDao> {
    /**
     * The passed parameters are discarded.
     */
    override fun invoke(scope : Scope, parameters : ParametersHolder) : LikeDao =
        scope.get<StandaloneDB>(qualifier = null, parameters = null).likeDao
}
