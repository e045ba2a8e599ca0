package com.garvotix.music.mymusic.more

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class MyMusicMoreViewModelSamAndroidxLifecycleObserverClosure0<T>(
    private val function: (T?) -> Unit
) : Observer<T>, FunctionAdapter {

    override val functionDelegate = function

    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode() = functionDelegate.hashCode()

    override fun onChanged(t: T?) = function(t)

}
