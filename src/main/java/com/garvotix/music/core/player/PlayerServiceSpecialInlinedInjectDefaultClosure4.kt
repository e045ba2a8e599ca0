/*
 * Looks up Prefs in the Koin scope tied to the given component and forwards the optional qualifier
 * and parameter factory; a null qualifier or factory goes to Koin as it is.
 */
package com.garvotix.music.core.player

import android.content.ComponentCallbacks
import com.garvotix.music.core.data.legacy.Prefs
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PlayerServiceSpecialInlinedInjectDefaultClosure4(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Prefs {
    override fun invoke(): Prefs {
        return callbacks.getKoinScope().get(Prefs::class, qualifier, parameters)
    }
}
