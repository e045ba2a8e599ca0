/*
 * Resolves a LikeDaoApi from the Koin scope of the given Android component and passes the optional
 * qualifier and parameters through; each call repeats the lookup.
 */
package com.garvotix.music.core.player

import android.content.ComponentCallbacks
import com.garvotix.music.db.dao_api.LikeDaoApi
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerServiceSpecialInlinedInjectDefaultClosure2(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LikeDaoApi {
    override fun invoke(): LikeDaoApi {
        return callbacks.getKoinScope().get(LikeDaoApi::class, qualifier, parameters)
    }
}
