/*
 * Koin definition that hands out the artist DAO taken from the StandaloneDB found in the
 * requesting scope.
 */
package com.garvotix.music.db.di

import com.garvotix.music.db.StandaloneDB
import com.garvotix.music.db.dao.ArtistDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DbModuleModuleClosure1x4 : Function2<Scope, ParametersHolder, ArtistDao> {
    /**
     * Parameters are unused, and the database is looked up without a qualifier.
     */
    override fun invoke(scope : Scope, parameters : ParametersHolder) : ArtistDao =
        scope.get<StandaloneDB>(qualifier = null, parameters = null).artistDao
}
