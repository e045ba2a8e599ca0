/*
 * Retrofit endpoints for artist content: a paged artist listing with an optional filter, artist
 * search, a single artist, and an artist's tracks, albums and genres. Only the tracks call sends
 * an Authorization header, and it returns NetworkTrack pages. The albums and genres calls take a
 * lang query parameter, and genres come back as a plain list rather than a page.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.DEFAULT_PAGE_SIZE
import kz.meltetra.music.domain.entity.Genre
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ContentArtistsApi {

    /**
     * query defaults to an empty string rather than null, so Retrofit still adds the parameter to
     * the URL when a caller leaves it out.
     */
    @GET("content/artists")
    fun getArtists(
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("query") query: String = ""
    ): Single<ContentPage<Artist>>

    /**
     * Unlike getArtists, query is required here and size defaults to DEFAULT_PAGE_SIZE.
     */
    @GET("content/artists/search")
    fun search(
        @Query("query") query: String,
        @Query("page") page: Int,
        @Query("size") size: Int = DEFAULT_PAGE_SIZE
    ): Single<ContentPage<Artist>>

    @GET("content/artists/{artistId}")
    fun getArtist(@Path("artistId") artistId: String): Single<Artist>

    /**
     * When token is null, Retrofit skips the Authorization header, so the request goes out without
     * authorization.
     */
    @GET("content/artists/{artistId}/tracks")
    fun getArtistTracks(
        @Header("Authorization") token: String?,
        @Path("artistId") artistId: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int
    ): Single<ContentPage<NetworkTrack>>

    @GET("content/artists/{artistId}/albums")
    fun getAlbums(
        @Path("artistId") artistId: String,
        @Query("lang") lang: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int
    ): Single<ContentPage<Album>>

    @GET("content/artists/{artistId}/genres")
    fun getArtistGenres(
        @Path("artistId") artistId: String,
        @Query("lang") lang: String,
    ): Single<List<Genre>>

}
