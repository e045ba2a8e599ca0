/*
 * Wraps AuthPreferences reads and writes of the last code-request time in RxJava types, so
 * preferences are touched only when a subscriber subscribes, not when either method is called.
 */
package kz.meltetra.music.data.impl.local

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.AuthLocalDatasource
import kz.meltetra.music.data.impl.local.preferences.AuthPreferences

class AuthLocalDatasourceImpl(
    private val preferences: AuthPreferences,
) : AuthLocalDatasource {

    override fun getLastCodeRequest(): Single<Long> = Single.fromCallable {
        preferences.lastCodeRequest
    }

    override fun saveLastCodeRequest(time: Long): Completable = Completable.fromRunnable {
        preferences.saveLastCodeRequest(time)
    }
}
