/*
 * Resolves a LocalBroadcastManager from the Koin scope of the given component with an optional
 * qualifier and parameters; the lookup runs on each invoke, because this class keeps no result.
 */
package com.garvotix.music.core.player

import android.content.ComponentCallbacks
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerServiceSpecialInlinedInjectDefaultClosure3(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> LocalBroadcastManager {
    override fun invoke(): LocalBroadcastManager {
        return callbacks.getKoinScope().get(LocalBroadcastManager::class, qualifier, parameters)
    }
}
