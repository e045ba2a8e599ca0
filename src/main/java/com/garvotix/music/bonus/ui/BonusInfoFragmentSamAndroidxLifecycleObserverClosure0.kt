/*
 * Wraps a Kotlin function as an androidx Observer, forwarding each onChanged value to it and
 * basing equality and hashing on that function.
 */
package com.garvotix.music.bonus.ui

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class BonusInfoFragmentSamAndroidxLifecycleObserverClosure0<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    /**
     * Hashing the delegate keeps equal adapters on equal hash codes, as the equals contract
     * requires.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
