/*
 * Adapts a Kotlin function to a LiveData Observer and forwards each change to that function.
 */
package com.garvotix.music.core.player

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class PlayerServiceSamAndroidxLifecycleObserverClosure0<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two adapters count as equal when they wrap equal functions, and hashCode below follows the
     * same rule.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate() else false

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
