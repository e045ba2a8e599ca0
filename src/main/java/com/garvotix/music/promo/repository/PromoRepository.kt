/*
 * Redeems a promo code by wrapping it in a PromoDTO, sending it through the remote data source
 * with the token, and turning the reply's subscription status and available subscriptions into a
 * UserSubscription through the shared mapper.
 */
package com.garvotix.music.promo.repository

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.entity.authEntities.AuthCollection
import com.garvotix.music.entity.authEntities.SubscribeResponse
import com.garvotix.music.entity.authEntities.SubscriptionAvailableApi
import com.garvotix.music.entity.authEntities.SubscriptionStatusApi
import com.garvotix.music.promo.repository.model.PromoDTO
import com.garvotix.music.promo.repository.remote.IPromoRemoteDataSource

class PromoRepository(
    private val promoRemoteDataSource: IPromoRemoteDataSource,
    private val mapper: AppEntitiesMapperApi
) : IPromoRepository {
    override suspend fun sendPromoCode(jwtToken: String, promoCode: String): UserSubscription {
        val dto = PromoDTO(promoCode)
        val response = promoRemoteDataSource.sendPromoCode(jwtToken, dto)
        // Both casts assume the reply holds a SubscribeResponse and an AuthCollection; any other
        // type throws ClassCastException, and a null value also throws.
        return mapSubFromApiToSub(
            (response.response as SubscribeResponse).subscriptionStatus,
            (response.collection as AuthCollection).availableSubscriptions
        )
    }

    private fun mapSubFromApiToSub(
        subscriptionApi: SubscriptionStatusApi,
        availableSubscriptionsList: List<SubscriptionAvailableApi>
    ) = mapper.mapSubscriptionApiToSubscription(subscriptionApi,availableSubscriptionsList)
}
