/*
 * Holds a push token and language until an auth token, possibly null, is supplied, then registers
 * them through the notifications datasource.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable

internal class ProfileRepositoryImplSendTokenClosure1x1(
    private val repository: ProfileRepositoryImpl,
    private val token: String,
    private val lang: String
): (String?) -> Completable {
    override fun invoke(authToken: String?): Completable {
        // The platform argument is fixed, so every call sends the same platform string.
        return repository.notificationsNetworkDatasource.sendToken(authToken, token, "ANDROID", lang)
    }
}
