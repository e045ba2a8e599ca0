package com.garvotix.music.mymusic.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MyMusicViewModelSamAndroidxLifecycleObserverClosure0(
    private val function: Function1<Any?, Unit>,
) : Observer<Any?>, FunctionAdapter {

    override val functionDelegate: Function<*>
        get() = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter
            && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
