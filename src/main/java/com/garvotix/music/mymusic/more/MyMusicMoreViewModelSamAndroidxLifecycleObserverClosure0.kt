/*
 * Wraps a Kotlin function as a LiveData Observer, and onChanged passes each value to it. Equality
 * and hash come from the wrapped function, so two wrappers of the same function compare equal.
 */
package com.garvotix.music.mymusic.more

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class MyMusicMoreViewModelSamAndroidxLifecycleObserverClosure0<T>(
    private val function: (T?) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun onChanged(value: T) = function(value)

}
