/*
 * Passes the version and app-open calls straight to the network datasource, with no caching or
 * transformation.
 */
package kz.meltetra.music.data.impl.repository

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.InfoNetworkDatasource
import kz.meltetra.music.data.repository.InfoRepository

class InfoRepositoryImpl(
    private val networkDatasource: InfoNetworkDatasource
) : InfoRepository {

    override fun getRequiredVersion(): Single<Int> {
        return networkDatasource.getRemoteApiVersion()
    }

    override fun saveAppOpened(): Completable {
        return networkDatasource.saveApplicationOpened(SOURCE)
    }

    companion object {
        /**
         * Fixed platform label sent with every app-open report.
         */
        private const val SOURCE = "ANDROID"
    }
}
