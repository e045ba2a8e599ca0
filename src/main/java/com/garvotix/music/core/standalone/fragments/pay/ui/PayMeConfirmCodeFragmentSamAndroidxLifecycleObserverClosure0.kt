/*
 * Adapts a plain (Any?) -> Unit function into an androidx Observer, so onChanged hands each
 * emitted value, null included, straight to that function.
 */
package com.garvotix.music.core.standalone.fragments.pay.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

@Suppress("FunctionName")
internal class PayMeConfirmCodeFragmentSamAndroidxLifecycleObserverClosure0(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        // Equality and hashCode both rest on the wrapped function, so two adapters around one
        // function act as one key in hash-based collections, while any non-adapter compares
        // unequal.
        return if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(p1: Any?) {
        function(p1)
    }
}
