/*
 * Retrofit endpoints for album content: one album by id, album search, an album's tracks and other
 * albums related to a given one. The album-returning calls take a lang query parameter. The track
 * call takes no lang but an optional Authorization token instead, and returns NetworkTrack pages
 * rather than domain Album entities.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentAlbumsApi {

    @GET("content/albums/{albumId}")
    fun getAlbum(
        @Path("albumId") albumId: String,
        @Query("lang") lang: String
    ): Single<Album>

    /**
     * size defaults to DEFAULT_PAGE_SIZE when a caller leaves it out, while page is always
     * required.
     */
    @GET("content/albums/search")
    fun search(
        @Query("query") query: String,
        @Query("lang") lang: String,
        @Query("page") page: Int,
        @Query("size") size: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Album>>

    /**
     * Fetches the tracks of an album. When token is null, Retrofit leaves the Authorization header
     * out of the request.
     */
    @GET("content/albums/{albumId}/tracks")
    fun getArtistTracks(
        @Header("Authorization") token: String?,
        @Path("albumId") albumId: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int
    ): Single<ContentPage<NetworkTrack>>

    @GET("content/albums/{albumId}/other")
    fun getOtherAlbums(
        @Path("albumId") albumId: String,
        @Query("lang") lang: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int
    ): Single<ContentPage<Album>>

}
