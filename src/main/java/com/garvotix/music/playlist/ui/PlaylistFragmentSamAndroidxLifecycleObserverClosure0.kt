/*
 * Wraps a Kotlin function as a LiveData Observer that passes each changed value to that function.
 */
package com.garvotix.music.playlist.ui

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class PlaylistFragmentSamAndroidxLifecycleObserverClosure0<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Separate wrappers around the same function compare equal, and hashCode below stays
     * consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: T) = function(value)
}
