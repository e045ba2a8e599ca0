/*
 * Fetches recommended tracks and submits chosen artists and genres as id lists in the request
 * body.
 */
package kz.meltetra.music.data.impl.network.retrofit

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import kz.meltetra.music.data.impl.datasource.entity.NetworkTrack

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

internal interface RecommendationsApi {

    /**
     * The token is nullable here, and a null value omits the Authorization header; both selection
     * calls require a token.
     */
    @GET("recommendations/tracks")
    fun getRecommendedTracks(
        @Header("Authorization") token: String?,
    ): Single<List<NetworkTrack>>

    @POST("recommendations/artists")
    fun selectArtists(
        @Header("Authorization") token: String,
        @Body artistsIds: List<String>,
    ): Completable

    @POST("recommendations/genres")
    fun selectGenres(
        @Header("Authorization") token: String,
        @Body genresIds: List<String>,
    ): Completable
}
