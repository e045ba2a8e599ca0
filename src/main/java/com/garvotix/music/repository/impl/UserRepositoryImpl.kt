/*
 * Sends user account requests to the server with the JWT from prefs. The bonus requests also send
 * the language from prefs. Only cancelSubscription turns its response into an app entity.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.core.data.BonusStatus
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.network.api.UserRetrofitApi
import com.garvotix.music.repository.api.UserRepository
import com.garvotix.music.repository.remote.Response
import com.garvotix.music.service.api.ServiceApi

import org.koin.core.component.KoinComponent

class UserRepositoryImpl(
    private val prefs: Prefs,
    private val appEntitiesMapperApi: AppEntitiesMapperApi,
    serviceApi: ServiceApi
) : UserRepository, KoinComponent {

    /**
     * Created once at construction and shared by all three requests.
     */
    private val service: UserRetrofitApi = serviceApi.createService(UserRetrofitApi::class.java)

    /**
     * Builds the result from the response's subscription status together with the collection's
     * available subscriptions.
     */
    override suspend fun cancelSubscription(): UserSubscription {
        val response = service.cancelSubscription(prefs.jwtTokenAuth)
        return appEntitiesMapperApi.mapSubscriptionApiToSubscription(
            response.response.subscriptionStatus,
            response.collection.availableSubscriptions
        )
    }

    /**
     * Returns the service response as is, with no mapping.
     */
    override suspend fun getBonusInfo(): Response<BonusStatus> =
        service.getBonusInfo(prefs.jwtTokenAuth, prefs.language)

    override suspend fun activateBonus(): Response<*> =
        service.activateBonus(prefs.jwtTokenAuth, prefs.language)
}
