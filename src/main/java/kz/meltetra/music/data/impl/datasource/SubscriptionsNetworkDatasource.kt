/*
 * Declares one call that returns all Subscription values for a language as an unpaged list.
 */
package kz.meltetra.music.data.impl.datasource

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.domain.entity.Subscription

interface SubscriptionsNetworkDatasource {

    fun getSubscriptions(lang: String): Single<List<Subscription>>

}
