/*
 * Loads the available subscriptions in a given language from SubscriptionsApi.
 */
package kz.meltetra.music.data.impl.network

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.SubscriptionsNetworkDatasource
import kz.meltetra.music.data.impl.network.retrofit.SubscriptionsApi
import kz.meltetra.music.domain.entity.Subscription

internal class SubscriptionsNetworkDatasourceImpl(private val api: SubscriptionsApi) : SubscriptionsNetworkDatasource {

    /**
     * The language goes through mapLanguage first, so "kk" is requested as "kz" and any other code
     * is sent unchanged. The request is made only on subscription.
     */
    override fun getSubscriptions(lang: String): Single<List<Subscription>> =
        Single.just(lang)
            .map { it.mapLanguage() }
            .flatMap { l -> api.getSubscriptions(l) }

}
