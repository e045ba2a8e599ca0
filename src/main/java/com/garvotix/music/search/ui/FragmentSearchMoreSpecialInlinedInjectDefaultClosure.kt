/*
 * Looks up an IPlayer in the given component's Koin scope on every call, passing the optional
 * qualifier and parameter factory through unchanged.
 */
package com.garvotix.music.search.ui

import android.content.ComponentCallbacks
import com.garvotix.music.core.player.new_player.IPlayer
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FragmentSearchMoreSpecialInlinedInjectDefaultClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IPlayer> {

    override fun invoke(): IPlayer {
        // The class is passed explicitly, and a missing definition makes Koin throw instead of
        // returning null.
        return callbacks.getKoinScope().get<IPlayer>(IPlayer::class, qualifier, parameters)
    }
}
