/*
 * Wraps the favorites endpoints: paging through favorite tracks, checking which ids are favorites,
 * and adding or removing single tracks, batches, or all tracks of a collection or album. Every
 * method requires a non-null token for the Authorization header. Changes return Completable, which
 * reports only success or failure.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack
import kz.meltetra.music.domain.entity.ContentPage

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

internal interface FavoritesApi {

    @GET("favorites")
    fun getTracks(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
    ): Single<ContentPage<NetworkTrack>>

    /**
     * Each id in the list is sent as its own melodyId query parameter, and the server's list of
     * ids is returned.
     */
    @GET("favorites/melodyIds")
    fun filterFavoritesByIds(
        @Header("Authorization") token: String,
        @Query("melodyId") ids: List<String>,
    ): Single<List<String>>

    @POST("favorites")
    fun addToFavorites(
        @Header("Authorization") token: String,
        @Query("melodyId") melodyId: String,
    ): Completable

    @DELETE("favorites")
    fun removeFromFavorites(
        @Header("Authorization") token: String,
        @Query("melodyId") melodyId: String,
    ): Completable

    /**
     * Retrofit sends no body with DELETE by default, so hasBody is set to carry the id list; these
     * ids are Int while the other methods use String.
     */
    @HTTP(method = "DELETE", path = "favorites/batch", hasBody = true)
    fun removeFromFavorites(
        @Header("Authorization") token: String,
        @Body ids: List<Int>,
    ): Completable

    @POST("favorites/collection/melodies")
    fun addCollectionTracksToFavorites(
        @Header("Authorization") token: String,
        @Query("collectionId") collectionId: String,
    ): Completable

    @POST("favorites/album/melodies")
    fun addAlbumTracksToFavorites(
        @Header("Authorization") token: String,
        @Query("albumId") albumId: String,
    ): Completable
}
