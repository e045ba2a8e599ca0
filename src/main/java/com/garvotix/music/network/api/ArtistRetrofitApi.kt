/*
 * Declares artist requests as suspend Retrofit calls, each sending the caller's token as the
 * Authorization header. Album and track lists are paged by page and limit query values, the card
 * returns full artist data, and the cover request returns a string map; all except the cover
 * request default version and device.
 */
package com.garvotix.music.network.api

import com.garvotix.music.artist.modal.api.ArtistAlbumsDto
import com.garvotix.music.artist.modal.api.ArtistFullDto
import com.garvotix.music.artist.modal.api.ArtistTracksDto
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.network.NetworkConstants
import com.garvotix.music.repository.remote.Response

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ArtistRetrofitApi {

    /**
     * Paged: page and limit go to the server unchanged, with no bounds checked here.
     */
    @GET("/{version}/artist/getAllAlbums")
    suspend fun getAllAlbums(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = NetworkConstants.device,
        @Query("artistId") artistId: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): Response<ArtistAlbumsDto>


    @GET("/{version}/artist/getAllTracks")
    suspend fun getAllTracks(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = NetworkConstants.device,
        @Query("artistId") artistId: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): Response<ArtistTracksDto>


    @GET("/{version}/artist/getArtistCard")
    suspend fun getArtistCard(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = NetworkConstants.device,
        @Query("artistId") artistId: Int,
    ): Response<ArtistFullDto>


    /**
     * Unlike the other calls here, the path is fixed at v2, so FlavorConstants.apiVersion is
     * ignored and no device parameter is sent.
     */
    @GET("/v2/artist/getCoverUrl")
    suspend fun getCoverUrl(
        @Header("Authorization") jwtToken: String,
        @Query("artistId") artistId: Int,
        ): Response<Map<String, String>>
}
