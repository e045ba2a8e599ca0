/*
 * Declares how a promo code is submitted with a JWT, returning a subscription response paired with
 * a nullable auth collection.
 */
package com.garvotix.music.promo.repository.remote

import com.garvotix.music.entity.authEntities.AuthCollection
import com.garvotix.music.entity.authEntities.SubscribeResponse
import com.garvotix.music.promo.repository.model.PromoDTO
import com.garvotix.music.repository.remote.ResponseWithCollection

interface IPromoRemoteDataSource {
    suspend fun sendPromoCode(
        jwtToken: String,
        promoDTO: PromoDTO
    ): ResponseWithCollection<SubscribeResponse, AuthCollection?>
}
