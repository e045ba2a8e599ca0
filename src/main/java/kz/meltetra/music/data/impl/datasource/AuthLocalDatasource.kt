/*
 * Declares saving and reading the time of the last code request, held as a Long.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface AuthLocalDatasource {

    fun getLastCodeRequest(): Single<Long>

    fun saveLastCodeRequest(time: Long): Completable

}
