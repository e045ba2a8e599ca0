/*
 * Supplies an IPlayer from Koin whenever it is invoked, so an instance can act as a deferred
 * initializer. It uses the component's own scope when it has one and otherwise the root scope,
 * with the same qualifier and parameters either way.
 */
package com.garvotix.music.core.standalone.fragments.favorites.vm

import com.garvotix.music.core.player.new_player.IPlayer
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class StandaloneSelectGenresViewModelSpecialInlinedInjectDefaultClosure(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IPlayer> {
    override operator fun invoke(): IPlayer = if (component is KoinScopeComponent)
        component.scope.get(IPlayer::class, qualifier, parameters)
    else
        component.getKoin().scopeRegistry.rootScope.get(IPlayer::class, qualifier, parameters)
}
