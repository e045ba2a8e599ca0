/*
 * Adapts a Kotlin function into a LiveData Observer that forwards each changed value to it. The
 * function is also exposed as the adapter's delegate.
 */
package com.garvotix.music.mymusic.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MyMusicViewModelSamAndroidxLifecycleObserverClosure0<T>(
    private val function: Function1<T, Unit>,
) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Equality and hash follow the wrapped function, so two adapters around the same function
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter
            && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
