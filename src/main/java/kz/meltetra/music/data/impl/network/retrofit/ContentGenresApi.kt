/*
 * Declares the Retrofit endpoints for genres: listing all genres, fetching one, and paging through
 * a genre's albums, artists and tracks. Every method returns an RxJava Single, so nothing is sent
 * until it is subscribed. Genre metadata and albums take a lang query parameter, while artists and
 * tracks are paged with page and size only.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Single

import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Genre

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ContentGenresApi {

    @GET("content/genres")
    fun getAllGenres(
        @Query("lang") lang: String,
    ): Single<List<Genre>>

    @GET("content/genres/{genreId}")
    fun getGenre(
        @Path("genreId") genreId: String,
        @Query("lang") lang: String,
    ): Single<Genre>

    @GET("content/genres/{genreId}/albums")
    fun getAlbums(
        @Path("genreId") genreId: String,
        @Query("lang") lang: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
    ): Single<ContentPage<Album>>

    @GET("content/genres/{genreId}/artists")
    fun getArtists(
        @Path("genreId") genreId: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
    ): Single<ContentPage<Artist>>

    /**
     * A null token omits the Authorization header; the album and artist lists never send a token.
     */
    @GET("content/genres/{genreId}/tracks")
    fun getGenreTracks(
        @Header("Authorization") token: String?,
        @Path("genreId") genreId: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
    ): Single<ContentPage<NetworkTrack>>
}
