/*
 * Loads a NetworkProfile for the given token, which is required and sent as the Authorization
 * header.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Single

import kz.meltetra.music.data.impl.datasource.entity.NetworkProfile

import retrofit2.http.GET
import retrofit2.http.Header

internal interface ProfileApi {

    @GET("profile")
    fun getProfile(
        @Header("Authorization") token: String,
    ): Single<NetworkProfile>
}
