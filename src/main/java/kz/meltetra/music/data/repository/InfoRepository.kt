/*
 * Contract for app info: a required version number, and recording one app opening.
 */
package kz.meltetra.music.data.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface InfoRepository {
    fun getRequiredVersion(): Single<Int>
    /**
     * AppOpenedWorker calls this and blocks until it completes.
     */
    fun saveAppOpened(): Completable
}
