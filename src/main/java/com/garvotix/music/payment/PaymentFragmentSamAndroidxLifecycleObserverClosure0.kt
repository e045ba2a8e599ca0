/*
 * Adapts a plain function to a LiveData Observer and passes each value to it. Equality and hash
 * use the wrapped function, so two adapters around one function count as the same observer.
 */
package com.garvotix.music.payment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class PaymentFragmentSamAndroidxLifecycleObserverClosure0(private val function: (Any) -> Unit) : Observer<Any>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }
    override fun hashCode() = getFunctionDelegate().hashCode()
    override fun onChanged(its: Any) = function(its)

}
