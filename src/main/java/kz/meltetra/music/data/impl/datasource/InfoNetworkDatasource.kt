/*
 * Declares two calls: reading the remote API version as an Int, and reporting an
 * application-opened event tagged with a source string.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface InfoNetworkDatasource {

    fun getRemoteApiVersion(): Single<Int>

    fun saveApplicationOpened(source: String): Completable

}
