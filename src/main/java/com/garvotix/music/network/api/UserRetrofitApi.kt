/*
 * Declares suspend calls for subscription and bonus actions: suspending the subscription, reading
 * the bonus status and activating the bonus. Paths are fixed at v2, and the token goes in the
 * Authorization header.
 */
package com.garvotix.music.network.api

import com.garvotix.music.core.data.BonusStatus
import com.garvotix.music.entity.authEntities.AuthCollection
import com.garvotix.music.entity.authEntities.SubscribeResponse
import com.garvotix.music.repository.remote.Response
import com.garvotix.music.repository.remote.ResponseWithCollection
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface UserRetrofitApi {

    /**
     * The default body is converted into a JSON object with one device field set to android;
     * callers may pass another map to send more fields.
     */
    @POST("/v2/user/suspendSubscription")
    suspend fun cancelSubscription(
        @Header("Authorization") authorization: String,
        @Body body: Map<String, String> = mapOf("device" to "android")
    ): ResponseWithCollection<SubscribeResponse, AuthCollection>

    @GET("/v2/action202006/info")
    suspend fun getBonusInfo(
        @Header("Authorization") authorization: String,
        @Query("language") language: String
    ): Response<BonusStatus>

    @GET("/v2/action202006/activate")
    suspend fun activateBonus(
        @Header("Authorization") authorization: String,
        @Query("language") language: String
    ): Response<Any?>
}
