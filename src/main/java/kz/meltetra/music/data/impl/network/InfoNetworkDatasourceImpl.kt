/*
 * Two unrelated requests are forwarded: the app-opened event goes to ActivityApi and the version
 * query goes to InfoApi, each returned as the API's own stream with no conversion.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.InfoNetworkDatasource
import kz.meltetra.music.data.impl.network.retrofit.ActivityApi
import kz.meltetra.music.data.impl.network.retrofit.InfoApi

internal class InfoNetworkDatasourceImpl(
        private val api: InfoApi,
        private val activityApi: ActivityApi
) : InfoNetworkDatasource {

    override fun saveApplicationOpened(source: String): Completable {
        return activityApi.saveApplicationOpened(source)
    }

    /**
     * The version comes back as an Int straight from InfoApi; no comparison happens here.
     */
    override fun getRemoteApiVersion(): Single<Int> {
        return api.getVersion()
    }

}
