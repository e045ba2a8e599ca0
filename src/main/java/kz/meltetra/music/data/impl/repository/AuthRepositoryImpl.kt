/*
 * Handles login by phone number: it requests a code over the network, stores when the code was
 * requested, and sends the code back to get a pair of strings. Both request paths and sendCode
 * send their errors through mapException, which turns known NetworkException codes into
 * AppException message keys. getLastCodeRequestTime reads the stored timestamp back from local
 * storage.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlin.Pair
import kz.meltetra.music.data.impl.datasource.AuthLocalDatasource
import kz.meltetra.music.data.impl.datasource.AuthNetworkDatasource
import kz.meltetra.music.data.impl.network.exception.NetworkException
import kz.meltetra.music.data.repository.AuthRepository
import kz.meltetra.music.domain.exception.AppException

class AuthRepositoryImpl(
        private val networkDatasource: AuthNetworkDatasource,
        private val localDatasource: AuthLocalDatasource
) : AuthRepository {

    override fun requestCode(msisdn: String): Completable {
        // The timestamp is saved only after the network call completes. currentTimeMillis is read
        // when this method is called, because andThen gets a Completable that is already built.
        return networkDatasource.requestCode(msisdn)
                .andThen(localDatasource.saveLastCodeRequest(System.currentTimeMillis()))
                .onErrorResumeNext { Completable.error(mapException(it)) }
    }

    override fun requestCodeWithSubscription(msisdn: String, subscriptionId: String): Completable {
        return networkDatasource.requestCodeWithSubscription(msisdn, subscriptionId)
            .andThen(localDatasource.saveLastCodeRequest(System.currentTimeMillis()))
            .onErrorResumeNext { Completable.error(mapException(it)) }
    }

    override fun sendCode(msisdn: String, code: String): Single<Pair<String, String>> {
        // sendCode errors are mapped as well, so a 403 here becomes ERROR_WRONG_CREDENTIALS.
        return networkDatasource.sendCode(msisdn, code)
                .onErrorResumeNext { Single.error(mapException(it)) }
    }

    override fun getLastCodeRequestTime(): Single<Long> {
        return localDatasource.getLastCodeRequest()
    }

    // Translates known HTTP error codes into application errors
    private fun mapException(source: Throwable): Throwable {
        // Any other throwable is returned unchanged, and so is a NetworkException with an unlisted
        // code such as 500.
        if (source is NetworkException) {
            when (source.errorCode) {
                412 -> return AppException("ERROR_MSISDN_IS_WRONG")
                403 -> return AppException("ERROR_WRONG_CREDENTIALS")
                429 -> return AppException("ERROR_BLOCKED_FOR_5_MIN")
                423 -> return AppException("ERROR_BLOCKED_FOR_24_HOURS")
                402 -> return AppException("ERROR_NO_SUBSCRIPTION")
                451 -> return AppException("ERROR_SUBSCRIPTIONS_BLOCKED")
            }
        }
        return source
    }

}
