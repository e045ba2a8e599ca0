/*
 * Looks up the IPlayer from the Koin scope of the given ComponentCallbacks on each call,
 * forwarding the optional qualifier and parameter factory.
 */
package com.garvotix.music.artist.screens.artist

import android.content.ComponentCallbacks

import com.garvotix.music.core.player.new_player.IPlayer

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ArtistFragmentSpecialInlinedInjectDefaultClosure3(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> IPlayer {

    /**
     * The result is not stored, so each call asks the scope again. Whether that gives a shared or
     * a new player depends on the Koin definition.
     */
    override fun invoke(): IPlayer = callbacks.getKoinScope().get(
        clazz = IPlayer::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
