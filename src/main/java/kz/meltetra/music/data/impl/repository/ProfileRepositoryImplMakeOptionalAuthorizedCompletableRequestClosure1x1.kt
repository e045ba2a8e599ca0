/*
 * Wraps a request taking a nullable String as a function over non-null Strings, forwarding each
 * argument unchanged to it.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable

internal class ProfileRepositoryImplMakeOptionalAuthorizedCompletableRequestClosure1x1(
    private val baseRequest: (String?) -> Completable
): (String) -> Completable {
    override fun invoke(it: String): Completable {
        return baseRequest(it)
    }
}
