package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Single

internal class ProfileRepositoryImplMakeOptionalAuthorizedRequestClosure1x1(
    private val baseRequest: (String) -> Single<*>
): (String) -> Single<*> {
    override fun invoke(it: String): Single<*> {
        return baseRequest(it)
    }
}
