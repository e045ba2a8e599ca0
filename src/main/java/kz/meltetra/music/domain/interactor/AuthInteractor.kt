/*
 * Declares a sign-in contract around an msisdn: requesting and sending a code, reading and
 * selecting subscriptions, and a timer for the next code request. Failures are named by the string
 * constants below.
 */
package kz.meltetra.music.domain.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Subscription

interface AuthInteractor {

    var clearNumber: Boolean

    fun getNextCodeRequestTime(): Single<Long>

    fun requestCode(msisdn: String): Completable
    fun getSubscriptions(): Single<List<Subscription>>
    fun sendCode(msisdn: String, code: String): Completable
    fun selectSubscription(msisdn: String, subscriptionId: String): Completable

    /**
     * Each constant's value equals its name, so errors can be compared as plain strings.
     */
    companion object {

        const val ERROR_MSISDN_IS_WRONG = "ERROR_MSISDN_IS_WRONG"
        const val ERROR_BLOCKED_FOR_5_MIN  = "ERROR_BLOCKED_FOR_5_MIN"
        const val ERROR_BLOCKED_FOR_24_HOURS  = "ERROR_BLOCKED_FOR_24_HOURS"
        const val ERROR_WRONG_CREDENTIALS = "ERROR_WRONG_CREDENTIALS"
        const val ERROR_NO_SUBSCRIPTION = "ERROR_NO_SUBSCRIPTION"
        const val ERROR_SUBSCRIPTIONS_BLOCKED = "ERROR_SUBSCRIPTIONS_BLOCKED"

    }
}
