/*
 * Koin definition that returns the tracks DAO property of the StandaloneDB resolved from the
 * requesting scope.
 */
package com.garvotix.music.db.di

import com.garvotix.music.db.StandaloneDB
import com.garvotix.music.db.dao.TracksDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DbModuleModuleClosure1x7 : Function2<Scope, ParametersHolder, TracksDao> {
    /**
     * The parameters argument is accepted but never read.
     */
    override fun invoke(scope : Scope, parameters : ParametersHolder) : TracksDao =
        scope.get<StandaloneDB>(qualifier = null, parameters = null).tracksDao
}
