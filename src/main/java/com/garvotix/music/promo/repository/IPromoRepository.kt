/*
 * Redeems a promo code under a JWT, returning the resulting subscription.
 */
package com.garvotix.music.promo.repository

import com.garvotix.music.app_entities.user.UserSubscription

interface IPromoRepository {
    suspend fun sendPromoCode(jwtToken: String, promoCode: String): UserSubscription
}
