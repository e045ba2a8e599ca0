/*
 * Declares sign-in by msisdn: request a code, optionally tied to a subscriptionId, then send it
 * back.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlin.Pair

interface AuthNetworkDatasource {

    fun requestCode(msisdn: String): Completable

    fun requestCodeWithSubscription(msisdn: String, subscriptionId: String): Completable

    /**
     * sendCode and refreshTokens both return a Pair of two strings in a Single.
     */
    fun sendCode(msisdn: String, code: String): Single<Pair<String, String>>

    fun refreshTokens(refreshToken: String): Single<Pair<String, String>>

}
