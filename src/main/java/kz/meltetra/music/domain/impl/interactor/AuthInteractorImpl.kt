/*
 * Sign-in steps over the auth, subscriptions and profile repositories: reading when a new code may
 * be asked for, requesting and sending a code, and choosing a subscription. Sending a code saves
 * the returned tokens and then marks the login.
 */
package kz.meltetra.music.domain.impl.interactor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.repository.AuthRepository
import kz.meltetra.music.data.repository.ProfileRepository
import kz.meltetra.music.data.repository.SubscriptionsRepository
import kz.meltetra.music.domain.entity.Subscription
import kz.meltetra.music.domain.interactor.AuthInteractor
import java.util.concurrent.TimeUnit

class AuthInteractorImpl(
    private val authRepository: AuthRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val profileRepository: ProfileRepository,
) : AuthInteractor {

    // Set after a sign-in, so that the number screen starts empty next time
    override var clearNumber: Boolean = false

    /**
     * Adds one minute to the last request time: a request at 1,000,000 ms allows the next one at
     * 1,060,000 ms.
     */
    override fun getNextCodeRequestTime(): Single<Long> =
        authRepository.getLastCodeRequestTime().map { it + CODE_REQUEST_INTERVAL }

    override fun requestCode(msisdn: String): Completable =
        authRepository.requestCode(msisdn)

    override fun getSubscriptions(): Single<List<Subscription>> =
        subscriptionsRepository.getSubscriptions()

    /**
     * The pair from sendCode is split into access and refresh tokens and saved. clearNumber and
     * notifyLogin run only when saving completes, so a failure in either step skips both.
     */
    override fun sendCode(msisdn: String, code: String): Completable =
        authRepository.sendCode(msisdn, code)
            .flatMapCompletable { (access, refresh) -> profileRepository.saveTokens(access, refresh) }
            .doOnComplete {
                clearNumber = true
                profileRepository.notifyLogin()
            }

    override fun selectSubscription(msisdn: String, subscriptionId: String): Completable =
        authRepository.requestCodeWithSubscription(msisdn, subscriptionId)

    private companion object {
        val CODE_REQUEST_INTERVAL = TimeUnit.MINUTES.toMillis(1)
    }
}
