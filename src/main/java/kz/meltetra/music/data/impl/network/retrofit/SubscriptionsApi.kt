/*
 * Fetches the subscriptions as a list, sending lang as a query parameter and no Authorization
 * header.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Single

import kz.meltetra.music.domain.entity.Subscription

import retrofit2.http.GET
import retrofit2.http.Query

internal interface SubscriptionsApi {

    @GET("subscriptions")
    fun getSubscriptions(
        @Query("lang") lang: String,
    ): Single<List<Subscription>>
}
