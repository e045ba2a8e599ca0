/*
 * Adapts a function that takes Any? to a lifecycle Observer, handing each value from onChanged to
 * that function unchanged.
 */
package com.garvotix.music.artist.screens.artist

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class ArtistFragmentSamAndroidxLifecycleObserverClosure0(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    /**
     * Two adapters count as equal when their wrapped functions are equal. hashCode is taken from
     * the same function, so equality and hashing stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
