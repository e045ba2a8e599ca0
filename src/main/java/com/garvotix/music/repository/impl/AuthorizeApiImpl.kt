/*
 * Wraps a remote authorization service for phone lookups, SMS and call codes, password, OAuth,
 * GUID and header-enrichment login, phone binding, subscriptions and payment assignment, and
 * country lists. Most calls switch to the IO dispatcher and return the service result as it is.
 * The three login paths (authorize, authorizeViaHeaderEnrichment, authorizeViaGuid) share one
 * flow: subscription status plus available subscriptions are mapped to a UserSubscription first,
 * then combined with the response into a User by appEntitiesMapperApi. Geo and country results are
 * pushed into LiveData, and geo also writes into prefs. Header enrichment takes two calls:
 * tryToGetMsisdnHash reads headers from a direct HTTP request, and its result feeds
 * authorizeViaHeaderEnrichment.
 */
package com.garvotix.music.repository.impl

import android.content.Context
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.app_entities.user.User
import com.garvotix.music.app_entities.user.UserSubscription
import com.garvotix.music.core.data.legacy.Prefs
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
import com.garvotix.music.entity.authEntities.SubscriptionAvailableApi
import com.garvotix.music.entity.authEntities.SubscriptionStatusApi
import com.garvotix.music.entity.authEntities.TokenByGuidEntity
import com.garvotix.music.entity.commonEntities.BooleanResult
import com.garvotix.music.network.GenerateSMSCodeRequestBody
import com.garvotix.music.network.api.AuthorizeRetrofitApi
import com.garvotix.music.repository.api.AuthorizeApi
import com.garvotix.music.repository.dto.HeaderEnrichmentData
import com.garvotix.music.repository.remote.Response
import com.garvotix.music.service.api.ServiceApi
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.component.KoinComponent
import ru.gildor.coroutines.okhttp.await

class AuthorizeApiImpl(
    val prefs: Prefs,
    private val serviceApi: ServiceApi,
    private val appEntitiesMapperApi: AppEntitiesMapperApi,
    private val context: Context
) : AuthorizeApi, KoinComponent {

    /**
     * Built once at construction and shared by every call except generateSmsCode, which creates
     * its own service instance.
     */
    private val service = serviceApi.createService(AuthorizeRetrofitApi::class.java)
    /**
     * Filled only by loadCountriesCode; authGetCountryCode returns the same list directly instead
     * of posting it here.
     */
    override val countriesLiveData = MutableLiveData<List<CountriesEntity.Country>>()
    /**
     * Kept private and mutable; callers only see it through getCountryByIp.
     */
    private var countryByIp = MutableLiveData<GeoByIpEntity.Country>()

    override fun getCountryByIp() = countryByIp

    /**
     * postValue is used because this runs on an IO thread, where LiveData's setValue is not
     * allowed. If the response or its country is null, nothing is posted and prefs keep their old
     * values; the if/else value is discarded because withContext's result is not returned.
     */
    override suspend fun loadGeoByIp() {
        withContext(Dispatchers.IO) {
            val response = service.getGeoByIp(lang = prefs.language).response?.country
            if (response != null) {
                countryByIp.postValue(response)
                // Stores the country's code and name so later phone-number screens can start from
                // the detected country.
                prefs.userPhoneNumberCodeCountry = response.code
                prefs.userCountryName = response.name
                Unit
            } else null
        }
    }

    override suspend fun loadCountriesCode() {
        withContext(Dispatchers.IO) {
            // A null response leaves countriesLiveData untouched rather than posting an empty
            // list.
            val response = service.authGetCountryCode(lang = prefs.language).response
            response?.let {
                countriesLiveData.postValue(
                    response.result
                )
            }
        }
    }

    override suspend fun phoneIsBelongsPartner(phone: String): AuthIsBelongsEntity {
        return withContext(Dispatchers.IO) {
            service.phoneIsBelongsPartner(phone = phone)
        }
    }

    /**
     * Runs in the caller's coroutine context without the IO switch the other calls use, and
     * returns the service's Response wrapper unchanged.
     */
    override suspend fun generateSmsCode(phone: String): Response<GenerateSmsCodeResultDto> {
        return serviceApi.createService(AuthorizeRetrofitApi::class.java)
            .generateSmsCode(GenerateSMSCodeRequestBody(phone = phone))
    }

    override suspend fun generateCallCode(phone: String): Response<BooleanResult> {
        return withContext(Dispatchers.IO) {
            service.generateCallCode(phone = phone)
        }
    }

    /**
     * Requests the list in the user's saved language and hands it back to the caller instead of
     * posting it to countriesLiveData.
     */
    override suspend fun authGetCountryCode(): ArrayList<CountriesEntity.Country> {
        return withContext(Dispatchers.IO) {
            service.authGetCountryCode(lang = prefs.language).response?.result
                    as ArrayList<CountriesEntity.Country>
        }
    }

    /**
     * Phone and password go to the service as a map body, with the language passed separately.
     * Unlike most calls here, it does not switch to IO itself.
     */
    override suspend fun authorize(password: String, phone: String, device: String, language: String): User {

        val map = mapOf("phone" to phone, "password" to password)
        val responseWithCollection = service.authorize(language = language, phoneAndPassword = map)
        // The subscription is mapped first because the user mapper takes the already-mapped
        // UserSubscription as input.
        val sub = mapSubFromApiToSub(
            responseWithCollection.response.subscriptionStatus,
            responseWithCollection.collection.availableSubscriptions
        )
        return mapUserFromApiToUser(
            responseWithCollection.response,
            sub,
            responseWithCollection.collection.availableSubscriptions
        )
    }

    override suspend fun subscribe(subscribeData: SubscribeData): UserSubscription {
        return withContext(Dispatchers.IO) {
            val responseWithCollection =
                service.subscribe(prefs.jwtTokenAuth, subscribeData)
            mapSubFromApiToSub(
                responseWithCollection.response.subscriptionStatus,
                responseWithCollection.collection.availableSubscriptions
            )
        }
    }

    /**
     * Thin delegate to appEntitiesMapperApi, so all three login paths and the subscription calls
     * map subscriptions the same way.
     */
    private fun mapSubFromApiToSub(
        sub: SubscriptionStatusApi,
        availableSubs: List<SubscriptionAvailableApi>
    ): UserSubscription {
        return appEntitiesMapperApi.mapSubscriptionApiToSubscription(sub, availableSubs)
    }

    private fun mapUserFromApiToUser(
        response: AuthResponse,
        sub: UserSubscription,
        availableSubs: List<SubscriptionAvailableApi>
    ): User {
        return appEntitiesMapperApi.mapUserFromApiToUser(response, sub, availableSubs)
    }

    /**
     * Wraps the payment type and optional entity id into PaymentSystemTypeApi and returns only the
     * response's data field, untyped.
     */
    override suspend fun assignPaymentSystem(
        jwtToken: String,
        type: PaymentType,
        entityId: String?
    ): Any? {
        return withContext(IO) {
            service.assignPaymentSystem(
                jwtToken, PaymentSystemTypeApi(
                    type,
                    entityToken = entityId
                )
            ).data
        }
    }

    /**
     * Same mapping as subscribe, but with an explicit token, so it can run before a token has been
     * saved.
     */
    override suspend fun getSubscriptionStatus(jwtToken: String): UserSubscription {
        return withContext(IO) {
            val responseWithCollection = service.getSubscriptionStatus(jwtToken)
            mapSubFromApiToSub(
                responseWithCollection.response.subscriptionStatus,
                responseWithCollection.collection.availableSubscriptions
            )
        }
    }

    override suspend fun authGetSocialNetworksLink(display: String): SocialNetworksLinkEntity {
        return withContext(IO) {
            service.authGetSocialNetworksLink(display = display)
        }
    }

    override suspend fun authorizeViaOAuth(code: String, socialId: String): OAuthEntity {
        return withContext(IO) {
            service.authorizeViaOAuth(code = code, socialId = socialId)
        }
    }

    override suspend fun getTokenByGuid(guid: String): TokenByGuidEntity {
        return withContext(IO) {
            service.getTokenByGuid(guid = guid)
        }
    }

    override suspend fun bindPhoneToUser(guid: String, phone: String): BindPhoneToUserEntity {
        return withContext(IO) {
            service.bindPhoneToUser(guid = guid, phone = phone)
        }
    }


    override suspend fun confirmBindPhone(phone: String, code: String): ConfirmBindPhone {
        return withContext(IO) {
            service.confirmBindPhone(phone = phone, code = code)
        }
    }

    /**
     * Takes the result of tryToGetMsisdnHash. A missing partner id is sent as an empty string, and
     * the response is cast to AuthResponse before the shared user mapping.
     */
    override suspend fun authorizeViaHeaderEnrichment(headerEnrichmentDto: HeaderEnrichmentData): User {
        val responseWithCollection = service.authorizeViaHeaderEnrichment(
            msisdnHash = headerEnrichmentDto.msisdnHash,
            headerPartnerId = headerEnrichmentDto.headerPartnerId.orEmpty()
        )

        val sub = mapSubFromApiToSub(
            responseWithCollection.response.subscriptionStatus,
            responseWithCollection.collection.availableSubscriptions
        )
        return mapUserFromApiToUser(
            responseWithCollection.response as AuthResponse,
            sub,
            responseWithCollection.collection.availableSubscriptions
        )
    }

    /**
     * Makes a one-off request outside the shared service with its own OkHttpClient, which has a 5
     * second connect timeout and a Chucker interceptor for inspecting traffic. Network failures
     * surface as exceptions from await, not as a null result.
     */
    override suspend fun tryToGetMsisdnHash(): HeaderEnrichmentData? {
        val heUrl = "http://he.provider.example/"
        val request = Request.Builder()
            .url(heUrl)
            .build()

        val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .addInterceptor(ChuckerInterceptor(context))
            .build()

        val call = client.newCall(request)
        // await suspends the coroutine until OkHttp finishes, so the thread is not blocked.
        val response = call.await()
        // The MSISDN hash and partner id come back as response headers
        val msisdnHash = response.headers.find { it.first.equals("X-MSISDN", ignoreCase = true) }?.second
        val headerPartnerId = response.headers.find { it.first.equals("x-he-partner-id", ignoreCase = true) }?.second

        // A 504 is logged as its own timeout event. Any other code, including success, is logged
        // together with the hash and partner id found.
        if (response.code == 504) {
            Analytics.logEventToFirebase(FirebaseAnalyticEvent.AUTH_GET_HE_TIMEOUT)
        } else {
            Analytics.logEventToFirebase(
                FirebaseAnalyticEvent.AUTH_GET_HE_RESULT, bundleOf(
                    AnalyticsProperty.ERROR_CODE.type to response.code,
                    AnalyticsProperty.HEADER_ENRICHMENT_HASH.type to msisdnHash,
                    AnalyticsProperty.HEADER_ENRICHMENT_PARTNER_ID.type to headerPartnerId
                )
            )
        }

        // Returns null when X-MSISDN is absent, whatever the status code. For example, a response
        // with X-MSISDN "abc" and no partner header yields HeaderEnrichmentData("abc", null),
        // which is later sent with partner id "".
        return msisdnHash?.let {
            HeaderEnrichmentData(it, headerPartnerId)
        }
    }

    /**
     * The GUID is sent as a one-entry map under the key "guid", then goes through the same
     * subscription-then-user mapping as password login.
     */
    override suspend fun authorizeViaGuid(guid: String): User {
        val map = mapOf("guid" to guid)
        val responseWithCollection = service.authorizeViaGuid(guid = map)
        val sub = mapSubFromApiToSub(
            responseWithCollection.response.subscriptionStatus,
            responseWithCollection.collection.availableSubscriptions
        )
        return mapUserFromApiToUser(
            responseWithCollection.response,
            sub,
            responseWithCollection.collection.availableSubscriptions
        )
    }
}
