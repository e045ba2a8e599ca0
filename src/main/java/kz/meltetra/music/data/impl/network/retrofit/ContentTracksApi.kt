/*
 * Retrofit endpoints for track content, each returning an RxJava Single: paged lists of new and
 * listening tracks, a paged search, and one track's info. The token goes in the Authorization
 * header, which Retrofit leaves out when the token is null.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrackInfo
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ContentTracksApi {

    @GET("content/tracks/new")
    fun getNewTracks(
        @Header("Authorization") token: String?,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
    ): Single<ContentPage<NetworkTrack>>

    @GET("content/tracks/listening")
    fun getListeningTracks(
        @Header("Authorization") token: String?,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
    ): Single<ContentPage<NetworkTrack>>

    /**
     * Only search has a default page size, DEFAULT_PAGE_SIZE; the two list calls need it passed.
     */
    @GET("content/tracks/search")
    fun search(
        @Header("Authorization") token: String?,
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("size") size: Int = DEFAULT_PAGE_SIZE,
    ): Single<ContentPage<NetworkTrack>>

    /**
     * The id is put in the path, and preview is sent as a query flag.
     */
    @GET("content/tracks/{trackId}/info")
    fun getTrackInfo(
        @Path("trackId") trackId: String,
        @Header("Authorization") token: String?,
        @Query("preview") preview: Boolean,
    ): Single<NetworkTrackInfo>
}
