/*
 * Exposes a Single-returning request over nullable Strings as a function over non-null Strings,
 * forwarding arguments unchanged.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Single

internal class ProfileRepositoryImplMakeOptionalAuthorizedRequestClosure1x1<T : Any>(
    private val baseRequest: (String?) -> Single<T>
): (String) -> Single<T> {
    override fun invoke(it: String): Single<T> {
        return baseRequest(it)
    }
}
