/*
 * Adapts a one-argument function into a lifecycle Observer, where each onChanged value, null
 * included, is passed straight to that function.
 */
package com.garvotix.music.core.standalone.fragments.profile.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class SettingsFragmentSamAndroidxLifecycleObserverClosure0(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is Observer<*> && other is FunctionAdapter) {
                // Two adapters around an equal function compare equal, and hashCode uses the same
                // delegate to keep equals and hashCode consistent.
                return getFunctionDelegate() == other.getFunctionDelegate()
            }
            return false
        }
        return true
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
