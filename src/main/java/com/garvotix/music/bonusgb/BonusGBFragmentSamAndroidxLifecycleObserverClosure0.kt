/*
 * Lets a one-argument Kotlin function be passed wherever a LiveData Observer is expected, so the
 * same function can later be matched when observers are compared.
 */
package com.garvotix.music.bonusgb

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

// Adapts a Kotlin function to a LiveData Observer; equality follows the wrapped function.
internal class BonusGBFragmentSamAndroidxLifecycleObserverClosure0(private val function: Function1<*, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        // The cast is unchecked, so each value is handed to the function as is.
        @Suppress("UNCHECKED_CAST")
        (function as Function1<Any?, Unit>).invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two adapters are equal when they wrap the same function, so an observer built again from
     * that function matches the registered one.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Hashes the delegate as well, keeping hashCode consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
