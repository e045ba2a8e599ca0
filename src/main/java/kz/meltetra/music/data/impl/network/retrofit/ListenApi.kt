/*
 * Reports listened tracks and pages through listening history, and every method requires a token.
 * A single play posts to listen and a group posts to listen/batch, both serialized from
 * ListenBody.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.domain.entity.ContentPage

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

internal interface ListenApi {

    @GET("listen")
    fun getTracks(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
    ): Single<ContentPage<NetworkTrack>>

    @POST("listen")
    fun listen(
        @Header("Authorization") token: String,
        @Body body: ListenBody,
    ): Completable

    @POST("listen/batch")
    fun listen(
        @Header("Authorization") token: String,
        @Body body: List<ListenBody>,
    ): Completable

    /**
     * Request body for one listen event; dateListen is a plain string, so its format is whatever
     * the caller puts in it.
     */
    data class ListenBody(
        val melodyId: String,
        val dateListen: String,
        val listenedTime: Int,
        val userAgent: String,
    )
}
