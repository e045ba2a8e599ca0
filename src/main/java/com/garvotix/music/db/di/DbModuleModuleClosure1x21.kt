/*
 * Koin definition that builds a StingrayChannelsDaoApiImpl around the StingrayDao resolved,
 * unqualified, from the requesting scope.
 */
package com.garvotix.music.db.di

import com.garvotix.music.db.dao.StingrayDao
import com.garvotix.music.db.dao_api.StingrayChannelsDaoApi
import com.garvotix.music.db.impl.StingrayChannelsDaoApiImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DbModuleModuleClosure1x21 : Function2<Scope, ParametersHolder, StingrayChannelsDaoApi> {
    /**
     * Each call constructs a new wrapper object, and the passed parameters go unused.
     */
    override fun invoke(scope : Scope, parameters : ParametersHolder) : StingrayChannelsDaoApi =
        StingrayChannelsDaoApiImpl(stingrayDao = scope.get<StingrayDao>(qualifier = null, parameters = null))
}
