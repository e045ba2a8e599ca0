/*
 * Registers a push token with its device and language in a TokenBody; a null Authorization token
 * makes Retrofit omit that header.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Completable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface NotificationsApi {

    @POST("notifications/token/register")
    fun sendToken(
        @Header("Authorization") token: String?,
        @Body body: TokenBody,
    ): Completable

    data class TokenBody(
        val token: String,
        val device: String,
        val language: String,
    )
}
