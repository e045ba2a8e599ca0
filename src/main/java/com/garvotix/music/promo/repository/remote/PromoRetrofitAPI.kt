/*
 * Describes the promo endpoint for Retrofit: a POST that sends the PromoDTO as the body and the
 * caller's token as the Authorization header.
 */
package com.garvotix.music.promo.repository.remote

import com.garvotix.music.entity.authEntities.AuthCollection
import com.garvotix.music.entity.authEntities.SubscribeResponse
import com.garvotix.music.promo.repository.model.PromoDTO
import com.garvotix.music.repository.remote.ResponseWithCollection
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface PromoRetrofitAPI {

    /**
     * Because the path starts with a slash, Retrofit resolves it from the host root rather than
     * from any path in the base URL.
     */
    @POST("/v2/user/applyUzmusicPromo")
    suspend fun applyUzmusicPromo(
        @Header("Authorization") authorization: String,
        @Body promoDTO: PromoDTO
    ): ResponseWithCollection<SubscribeResponse, AuthCollection?>
}
