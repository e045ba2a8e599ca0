/*
 * Retrofit endpoints for phone-number login. requestCode asks the server to send a password for an
 * msisdn, and sendCode exchanges that password for an access and refresh token pair. refreshTokens
 * later obtains a new pair from the refresh token. Each call also sends the source as a query
 * parameter except refresh, which relies only on the header.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {

    @POST("authentication/send-password")
    fun requestCode(
        @Query("source") source: String,
        @Body body: RequestCodeBody
    ): Completable

    data class RequestCodeBody(
        val msisdn: String,
        val subscriptionId: String? = null
    )

    @POST("authentication/authenticate")
    fun sendCode(
        @Query("source") source: String,
        @Body body: SendCodeBody
    ): Single<AuthResultBody>

    data class SendCodeBody(
        val msisdn: String,
        val password: String,
        val deviceDescription: String
    )

    /**
     * The refresh token is put into the Authorization header exactly as given; no prefix is added
     * here.
     */
    @POST("authentication/refresh")
    fun refreshTokens(@Header("Authorization") refreshToken: String): Single<AuthResultBody>

    data class AuthResultBody(
        val accessToken: String,
        val refreshToken: String
    )

}
