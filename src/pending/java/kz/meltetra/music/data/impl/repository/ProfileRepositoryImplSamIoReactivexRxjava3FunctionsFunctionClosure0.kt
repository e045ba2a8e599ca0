package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.functions.Function

internal class ProfileRepositoryImplSamIoReactivexRxjava3FunctionsFunctionClosure0(
    private val function: (Any?) -> Any?
): Function<Any?, Any?> {
    override fun apply(t: Any?): Any? {
        return function(t)
    }
}
