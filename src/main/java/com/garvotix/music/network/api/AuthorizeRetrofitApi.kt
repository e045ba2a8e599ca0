/*
 * Declares the sign-in, phone binding, subscription and payment requests as suspend Retrofit
 * calls. Results come in three shapes: bare entities for the lookup, OAuth, GUID and phone-binding
 * calls, Response wrappers for code generation and payment assignment, and ResponseWithCollection
 * for the authorize and subscription calls. Most GET calls take version from FlavorConstants by
 * default, while every POST call hard-codes v2 in its path.
 */
package com.garvotix.music.network.api

import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.entity.authEntities.AuthCollection
import com.garvotix.music.entity.authEntities.AuthIsBelongsEntity
import com.garvotix.music.entity.authEntities.AuthResponse
import com.garvotix.music.entity.authEntities.BindPhoneToUserEntity
import com.garvotix.music.entity.authEntities.ConfirmBindPhone
import com.garvotix.music.entity.authEntities.CountriesEntity
import com.garvotix.music.entity.authEntities.GenerateSmsCodeResultDto
import com.garvotix.music.entity.authEntities.GeoByIpEntity
import com.garvotix.music.entity.authEntities.OAuthEntity
import com.garvotix.music.entity.authEntities.PaymentSystemTypeApi
import com.garvotix.music.entity.authEntities.SocialNetworksLinkEntity
import com.garvotix.music.entity.authEntities.SubscribeData
import com.garvotix.music.entity.authEntities.SubscribeResponse
import com.garvotix.music.entity.authEntities.TokenByGuidEntity
import com.garvotix.music.entity.commonEntities.BooleanResult
import com.garvotix.music.network.GenerateSMSCodeRequestBody
import com.garvotix.music.network.NetworkConstants
import com.garvotix.music.repository.remote.Response
import com.garvotix.music.repository.remote.ResponseWithCollection

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthorizeRetrofitApi {

    /**
     * Needs no token; the parsed body is returned directly with no Response wrapper, as for the
     * other bare-entity calls here.
     */
    @GET("/{version}/country/countriesList")
    suspend fun authGetCountryCode(
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("lang") lang: String
    ): CountriesEntity

    @GET("/{version}/o-auth/buildLinks")
    @Headers("Content-Type: application/json")
    suspend fun authGetSocialNetworksLink(
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("display") display: String
    ): SocialNetworksLinkEntity

    /**
     * Passes code and socialId as the code and social_id query values; no token is sent.
     */
    @GET("/{version}/auth/authorizeViaOAuth")
    @Headers("Content-Type: application/json")
    suspend fun authorizeViaOAuth(
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("code") code: String,
        @Query("social_id") socialId: String
    ): OAuthEntity


    @GET("/{version}/token/gettokenbyguid")
    @Headers("Content-Type: application/json")
    suspend fun getTokenByGuid(
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("guid") guid: String
    ): TokenByGuidEntity


    /**
     * The phone travels in the query string, so the call sends no body.
     */
    @GET("/{version}/user/GenerateCallCode")
    @Headers("Content-Type: application/json")
    suspend fun generateCallCode(
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("phone") phone: String
    ): Response<BooleanResult>


    /**
     * The phone reaches the server inside a request body built from GenerateSMSCodeRequestBody,
     * whose defaults fill in channel and device.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/user/GenerateSmsCode")
    suspend fun generateSmsCode(
        @Body generateSMSCodeBody: GenerateSMSCodeRequestBody
    ): Response<GenerateSmsCodeResultDto>


    @GET("/{version}/profile/bindPhoneToUser")
    @Headers("Content-Type: application/json")
    suspend fun bindPhoneToUser(
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("guid") guid: String,
        @Query("phone") phone: String
    ): BindPhoneToUserEntity


    @GET("/{version}/profile/confirmBindPhone")
    @Headers("Content-Type: application/json")
    suspend fun confirmBindPhone(
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("phone") phone: String,
        @Query("code") code: String
    ): ConfirmBindPhone

    /**
     * A null authorization makes Retrofit omit the header rather than send an empty one; the reply
     * body is left untyped as Any.
     */
    @POST("/v2/user/assignPaymentSystem")
    suspend fun assignPaymentSystem(
        @Header("Authorization") authorization: String?,
        @Body type: PaymentSystemTypeApi,
    ): Response<Any>

    @GET("/{version}/geoip/getcountrybyip")
    suspend fun getGeoByIp(
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("lang") lang: String
    ): GeoByIpEntity

    @GET("/{version}/partners/UserIsBelongs")
    @Headers("Content-Type: application/json")
    suspend fun phoneIsBelongsPartner(
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("phone") phone: String
    ): AuthIsBelongsEntity

    @POST("/v2/user/subscribe")
    suspend fun subscribe(
        @Header("Authorization") authorization: String?,
        @Body subscribeData: SubscribeData,
    ): ResponseWithCollection<SubscribeResponse, AuthCollection>

    /**
     * No leading slash, so the path is resolved against the base URL's path instead of replacing
     * it; identity comes from the x-msisdn and x-he-partner-id headers, not from a token.
     */
    @GET("v2/user/authorizeViaHeEnr")
    suspend fun authorizeViaHeaderEnrichment(
        @Header("x-msisdn") msisdnHash: String,
        @Header("x-he-partner-id") headerPartnerId: String
    ): ResponseWithCollection<AuthResponse, AuthCollection>


    /**
     * Also relative to the base URL's path; the map is sent as the request body, so its keys
     * become the body's fields.
     */
    @POST("v2/user/authorizeViaGuid")
    suspend fun authorizeViaGuid(
        @Body guid: Map<String, String> = mapOf("guid" to "")
    ): ResponseWithCollection<AuthResponse, AuthCollection>

    /**
     * Device and language go in the query while the credentials map goes in the body; the map's
     * keys are whatever the caller puts in.
     */
    @POST("/v2/user/authorize")
    @Headers("Content-Type: application/json")
    suspend fun authorize(
        @Query("device") device: String = NetworkConstants.device,
        @Query("language") language: String,
        @Body phoneAndPassword: Map<String, String>
    ): ResponseWithCollection<AuthResponse, AuthCollection>

    /**
     * Relative path like the header-enrichment call; a null authorization omits the header.
     */
    @GET("v2/user/getSubscriptionStatus")
    suspend fun getSubscriptionStatus(
        @Header("Authorization") authorization: String?,
    ): ResponseWithCollection<SubscribeResponse, AuthCollection>
}
