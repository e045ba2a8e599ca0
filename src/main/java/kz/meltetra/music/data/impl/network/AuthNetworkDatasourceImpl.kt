/*
 * Wraps the auth API for phone-number login: requesting a code (optionally with a subscription
 * id), exchanging the code for a pair of strings, and refreshing with a refresh token. Every
 * failure goes through mapException, so an HTTP error reaches callers as a NetworkException
 * carrying the status code, while other errors pass through unchanged.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.AuthNetworkDatasource
import kz.meltetra.music.data.impl.network.exception.NetworkException
import kz.meltetra.music.data.impl.network.retrofit.AuthApi
import retrofit2.HttpException

class AuthNetworkDatasourceImpl(private val api: AuthApi) : AuthNetworkDatasource {

    companion object {
        /**
         * This value is sent as the source argument of requestCode and sendCode.
         */
        private const val SOURCE = "ANDROID"
    }

    override fun requestCode(msisdn: String): Completable {
        return api.requestCode(SOURCE, AuthApi.RequestCodeBody(msisdn))
            .onErrorResumeNext { Completable.error(mapException(it)) }
    }

    override fun requestCodeWithSubscription(
        msisdn: String,
        subscriptionId: String
    ): Completable {
        return api.requestCode(SOURCE, AuthApi.RequestCodeBody(msisdn, subscriptionId))
            .onErrorResumeNext { Completable.error(mapException(it)) }
    }

    /**
     * The response's first two components become a Pair. Because onErrorResumeNext follows map,
     * failures from both the request and the mapping are converted.
     */
    override fun sendCode(msisdn: String, code: String): Single<Pair<String, String>> {
        return api.sendCode(SOURCE, AuthApi.SendCodeBody(msisdn, code, "test"))
            .map { it.component1() to it.component2() }
            .onErrorResumeNext { Single.error(mapException(it)) }
    }

    override fun refreshTokens(refreshToken: String): Single<Pair<String, String>> {
        return api.refreshTokens(refreshToken)
            .map { it.component1() to it.component2() }
            .onErrorResumeNext { Single.error(mapException(it)) }
    }

    private fun mapException(source: Throwable) : Throwable {
        return if (source is HttpException) NetworkException(source.code()) else source
    }


}
