/*
 * Contract for login by msisdn: request a code, optionally tied to a subscription id, then send
 * the code back to get a pair of strings.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface AuthRepository {
    fun requestCode(msisdn: String): Completable
    fun requestCodeWithSubscription(msisdn: String, subscriptionId: String): Completable
    fun sendCode(msisdn: String, code: String): Single<Pair<String, String>>
    fun getLastCodeRequestTime(): Single<Long>
}
