/*
 * All flows are fetched through ContentStreamsApi after the language passes through mapLanguage
 * inside the Single chain. The conversion therefore runs at subscription, and a failure in it
 * surfaces as an error.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.FlowsNetworkDatasource
import kz.meltetra.music.data.impl.network.retrofit.ContentStreamsApi
import kz.meltetra.music.domain.entity.Flow

internal class FlowsNetworkDatasourceImpl(
        private val api: ContentStreamsApi
) : FlowsNetworkDatasource {

    override fun getAllFlows(lang: String): Single<List<Flow>> {
        return Single
                .just(lang)
                .map { it.mapLanguage() }
                .flatMap { api.getAllFlows(it) }
    }

}
