/*
 * Adapts a plain Kotlin function into a LiveData Observer and forwards every changed value to that
 * function unchanged.
 */
package com.garvotix.music.mymusic.more

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MyMusicMoreFragmentSamAndroidxLifecycleObserverClosure0(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
    /**
     * Two adapters are equal and share a hash code when they wrap the same function, so separate
     * wrappers around one function count as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
            other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }
    override fun getFunctionDelegate(): Function<*> = function
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
