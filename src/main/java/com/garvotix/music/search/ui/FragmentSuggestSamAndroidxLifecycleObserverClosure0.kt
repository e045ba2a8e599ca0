/*
 * Lets a plain Kotlin function be registered as a LiveData Observer, passing each value straight
 * to it.
 */
package com.garvotix.music.search.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a Kotlin function as a LiveData Observer, comparing by the wrapped function.
internal class FragmentSuggestSamAndroidxLifecycleObserverClosure0<T>(
    private val function: (T) -> Unit,
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function
    /**
     * Any other Observer that is also a FunctionAdapter with an equal delegate counts as equal,
     * and hashCode uses the same delegate, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        if (other !is FunctionAdapter) return false
        return functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
