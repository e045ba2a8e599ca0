/*
 * Lists streams and loads a stream's tracks as a plain list, which is positioned by lastTrackId
 * rather than by page numbers.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Single

import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.domain.entity.Flow

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ContentStreamsApi {

    @GET("content/streams")
    fun getAllFlows(
        @Query("lang") lang: String,
    ): Single<List<Flow>>

    /**
     * When lastTrackId or token is null, Retrofit leaves out that query parameter or header.
     */
    @GET("content/streams/{streamId}/tracks")
    fun getStreamTracks(
        @Header("Authorization") token: String?,
        @Path("streamId") streamId: String,
        @Query("lastTrackId") lastTrackId: String?,
    ): Single<List<NetworkTrack>>
}
