/*
 * Adapts a Kotlin function into a LiveData Observer that passes each value straight to that
 * function. Equality and hash come from the wrapped function, so two adapters around the same
 * function count as the same observer.
 */
package com.garvotix.music.core.standalone.utils.extension

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class FragmentExtSamAndroidxLifecycleObserverClosure0(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?) =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode() = getFunctionDelegate().hashCode()
}
