/*
 * Declares the Retrofit endpoints for content collections: listing all collections, fetching one,
 * searching them page by page, and paging through a collection's artists and tracks. Each method
 * returns an RxJava Single, so a request goes out only when something subscribes. Collection
 * metadata and search take a lang query parameter, while the artist and track lists take page and
 * size instead.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Single

import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.Selection

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ContentCollectionsApi {

    @GET("content/collections")
    fun getAllCollections(
        @Query("lang") lang: String,
    ): Single<List<Selection>>

    @GET("content/collections/{collectionId}")
    fun getCollection(
        @Path("collectionId") collectionId: String,
        @Query("lang") lang: String,
    ): Single<Selection>

    /**
     * The size default applies only to Kotlin callers that leave it out, and the value is still
     * sent as a query parameter.
     */
    @GET("content/collections/search")
    fun search(
        @Query("query") query: String,
        @Query("lang") lang: String,
        @Query("page") page: Int,
        @Query("size") size: Int = DEFAULT_PAGE_SIZE,
    ): Single<ContentPage<Selection>>

    @GET("content/collections/{collectionId}/artists")
    fun getCollectionArtists(
        @Path("collectionId") collectionId: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
    ): Single<ContentPage<Artist>>

    /**
     * A null token makes Retrofit omit the Authorization header, so this request can go out
     * without one.
     */
    @GET("content/collections/{collectionId}/tracks")
    fun getCollectionTracks(
        @Header("Authorization") token: String?,
        @Path("collectionId") collectionId: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
    ): Single<ContentPage<NetworkTrack>>
}
