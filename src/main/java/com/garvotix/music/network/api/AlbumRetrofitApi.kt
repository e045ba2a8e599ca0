/*
 * Declares the album card and paged album track requests as suspend Retrofit calls. Each sends the
 * caller's token as the Authorization header, while version fills the path and device the query by
 * default, so callers pass only the token, the album id and, for tracks, page and limit.
 */
package com.garvotix.music.network.api

import com.garvotix.music.album.model.api.AlbumDto
import com.garvotix.music.album.model.api.AlbumTracksDto
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.network.NetworkConstants
import com.garvotix.music.repository.remote.Response

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface AlbumRetrofitApi {

    @GET("/{version}/album/card")
    suspend fun getAlbumCard(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = NetworkConstants.device,
        @Query("albumId") albumId: Int
    ): Response<AlbumDto>


    /**
     * Page and limit are passed through as query values without checks.
     */
    @GET("/{version}/album/tracks")
    suspend fun getAlbumTracks(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = NetworkConstants.device,
        @Query("albumId") albumId: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
    ): Response<AlbumTracksDto>
}
