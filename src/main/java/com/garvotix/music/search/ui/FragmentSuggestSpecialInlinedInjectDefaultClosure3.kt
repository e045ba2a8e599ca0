/*
 * Fetches the IPlayer from the given component's Koin scope on every call, passing on the optional
 * qualifier and parameters unchanged. Nothing is cached here.
 */
package com.garvotix.music.search.ui

import android.content.ComponentCallbacks
import com.garvotix.music.core.player.new_player.IPlayer
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class FragmentSuggestSpecialInlinedInjectDefaultClosure3(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> IPlayer {
    override fun invoke(): IPlayer = callbacks.getKoinScope().get<IPlayer>(qualifier, parameters)
}
