/*
 * Submits promo codes through a Retrofit-built service and runs each suspending call on the IO
 * dispatcher.
 */
package com.garvotix.music.promo.repository.remote

import com.garvotix.music.entity.authEntities.AuthCollection
import com.garvotix.music.entity.authEntities.SubscribeResponse
import com.garvotix.music.promo.repository.model.PromoDTO
import com.garvotix.music.repository.remote.ResponseWithCollection
import com.garvotix.music.service.api.ServiceApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PromoRemoteDataSource(serviceApi: ServiceApi) : IPromoRemoteDataSource {

    /**
     * The service proxy is built once per instance from the shared ServiceApi and reused for every
     * call.
     */
    private val service = serviceApi.createService(PromoRetrofitAPI::class.java)

    override suspend fun sendPromoCode(
        jwtToken: String,
        promoDTO: PromoDTO
    ): ResponseWithCollection<SubscribeResponse, AuthCollection?> = withContext(Dispatchers.IO) {
        // The token is sent unchanged as the Authorization header, so any scheme prefix must
        // already be part of it.
        service.applyUzmusicPromo(jwtToken, promoDTO)
    }
}
