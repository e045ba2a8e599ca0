/*
 * Each call supplies NetworkUtils by asking the Koin scope tied to the captured
 * ComponentCallbacks, passing the optional qualifier and parameter producer through unchanged.
 */
package com.garvotix.music.mymusic.main

import android.content.ComponentCallbacks
import com.garvotix.music.core.util.NetworkUtils
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class MyMusicFragmentSpecialInlinedInjectDefaultClosure2(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> NetworkUtils {

    override fun invoke(): NetworkUtils =
        componentCallbacks.getKoinScope().get<NetworkUtils>(NetworkUtils::class, qualifier, parameters)
}
