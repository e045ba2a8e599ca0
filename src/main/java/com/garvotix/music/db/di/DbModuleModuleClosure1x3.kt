/*
 * Koin definition that exposes the selection DAO property of the StandaloneDB resolved from the
 * requesting scope.
 */
package com.garvotix.music.db.di

import com.garvotix.music.db.StandaloneDB
import com.garvotix.music.db.dao.SelectionDao
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DbModuleModuleClosure1x3 : Function2<Scope, ParametersHolder, SelectionDao> {
    /**
     * Passed parameters are ignored, so the result depends only on the unqualified StandaloneDB.
     */
    override fun invoke(scope : Scope, parameters : ParametersHolder) : SelectionDao =
        scope.get<StandaloneDB>(qualifier = null, parameters = null).selectionDao
}
