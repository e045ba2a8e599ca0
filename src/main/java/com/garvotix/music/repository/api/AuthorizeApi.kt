/*
 * Declares the sign-in and subscription contract: phone, OAuth, guid and header-based routes each
 * yield a User or an entity, and country lists are exposed as observable LiveData. Every call
 * except getCountryByIp suspends, so callers run them from a coroutine.
 */
package com.garvotix.music.repository.api

import androidx.lifecycle.MutableLiveData
import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.app_entities.user.User
import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.entity.authEntities.AuthIsBelongsEntity
import com.garvotix.music.entity.authEntities.BindPhoneToUserEntity
import com.garvotix.music.entity.authEntities.ConfirmBindPhone
import com.garvotix.music.entity.authEntities.CountriesEntity
import com.garvotix.music.entity.authEntities.GenerateSmsCodeResultDto
import com.garvotix.music.entity.authEntities.GeoByIpEntity
import com.garvotix.music.entity.authEntities.OAuthEntity
import com.garvotix.music.entity.authEntities.SocialNetworksLinkEntity
import com.garvotix.music.entity.authEntities.SubscribeData
import com.garvotix.music.entity.authEntities.TokenByGuidEntity
import com.garvotix.music.entity.commonEntities.BooleanResult
import com.garvotix.music.repository.dto.HeaderEnrichmentData
import com.garvotix.music.repository.remote.Response

interface AuthorizeApi {
    /**
     * The LiveData is mutable, so any holder of this interface can post a new list, not only the
     * implementation.
     */
    val countriesLiveData: MutableLiveData<List<CountriesEntity.Country>>

    /**
     * Not a suspend function: it returns LiveData at once, and the country is read from it when a
     * value is set.
     */
    fun getCountryByIp(): MutableLiveData<GeoByIpEntity.Country>

    /**
     * device defaults to "android", so callers normally pass only password, phone and language.
     */
    suspend fun authorize(
        password: String,
        phone: String,
        device: String = "android",
        language: String
    ): User

    suspend fun authGetSocialNetworksLink(display: String): SocialNetworksLinkEntity
    suspend fun authGetCountryCode(): ArrayList<CountriesEntity.Country>
    suspend fun loadCountriesCode()
    suspend fun getSubscriptionStatus(jwtToken: String): UserSubscription
    suspend fun authorizeViaOAuth(code: String, socialId: String): OAuthEntity
    suspend fun loadGeoByIp()
    /**
     * Unlike most calls here, the code requests wrap their result in Response, which callers must
     * unpack.
     */
    suspend fun generateSmsCode(phone: String): Response<GenerateSmsCodeResultDto>
    suspend fun generateCallCode(phone: String): Response<BooleanResult>
    suspend fun phoneIsBelongsPartner(phone: String): AuthIsBelongsEntity
    suspend fun authorizeViaGuid(guid: String): User
    suspend fun getTokenByGuid(guid: String): TokenByGuidEntity
    /**
     * The result is nullable, so callers must handle null before calling
     * authorizeViaHeaderEnrichment, which takes a non-null value.
     */
    suspend fun tryToGetMsisdnHash(): HeaderEnrichmentData?
    suspend fun authorizeViaHeaderEnrichment(headerEnrichmentDto: HeaderEnrichmentData): User
    suspend fun subscribe(subscribeData: SubscribeData): UserSubscription
    suspend fun confirmBindPhone(phone: String, code: String): ConfirmBindPhone
    suspend fun bindPhoneToUser(
        guid: String,
        phone: String
    ): BindPhoneToUserEntity

    /**
     * Returns Any?, so callers get no typed result and can only test it for null.
     */
    suspend fun assignPaymentSystem(
        jwtToken: String,
        type: PaymentType,
        entityId: String?
    ): Any?
}
