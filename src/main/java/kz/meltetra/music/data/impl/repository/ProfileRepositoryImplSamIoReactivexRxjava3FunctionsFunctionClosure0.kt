/*
 * Lets a Kotlin function type be passed where RxJava expects its Function interface, delegating
 * apply to the wrapped lambda.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.functions.Function

internal class ProfileRepositoryImplSamIoReactivexRxjava3FunctionsFunctionClosure0<T : Any, R : Any>(
    private val function: (T) -> R
): Function<T, R> {
    override fun apply(t: T): R {
        return function(t)
    }
}
