/*
 * Declares suspend calls for user playlists: paged listing, paged tracks of one playlist, create,
 * rename, delete, removing one track and adding tracks. Each call sends the token in the
 * Authorization header, the version in the path defaulting to FlavorConstants.apiVersion, and
 * device defaulting to android. The write calls are POSTs, but apart from addTracksToPlaylist they
 * pass all their data as query parameters rather than a body.
 */
package com.garvotix.music.network.api

import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.entity.commonEntities.BooleanResult
import com.garvotix.music.entity.commonEntities.PagedResult
import com.garvotix.music.entity.userPlaylistEntities.UserPlaylistApiEntity
import com.garvotix.music.repository.dto.TrackDto
import com.garvotix.music.repository.remote.Response
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserPlaylistsRetrofitApi {

    /**
     * Playlists come back as a map keyed by Int, so the JSON object's keys must be numeric strings
     * for conversion to succeed.
     */
    @GET("/{version}/playlist/getList")
    suspend fun getUserPlaylistsList(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = "android",
        @Query("page") page: Int
    ): Response<PagedResult<Map<Int, UserPlaylistApiEntity>>>

    @GET("/{version}/playlist/getTracks")
    suspend fun getTracks(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = "android",
        @Query("playlistId") playlistId: Int,
        @Query("page") page: Int
    ): Response<PagedResult<List<TrackDto>>>

    /**
     * The new playlist is returned inside a map with string keys rather than as a bare entity.
     */
    @POST("/{version}/playlist/create")
    suspend fun createNewPlaylist(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = "android",
        @Query("name") name: String
    ): Response<Map<String, UserPlaylistApiEntity>>

    /**
     * The Kotlin parameters id and newName go out under the query names playlistId and name.
     */
    @POST("/{version}/playlist/edit")
    suspend fun editPlaylist(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = "android",
        @Query("playlistId") id: Int,
        @Query("name") newName: String
    ): Response<BooleanResult>

    @POST("/{version}/playlist/delete")
    suspend fun deletePlaylist(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = "android",
        @Query("playlistId") id: Int
    ): Response<BooleanResult>

    @POST("/{version}/playlist/deleteTrack")
    suspend fun deleteTrackFromPlaylist(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = "android",
        @Query("playlistId") playlistId: Int,
        @Query("trackId") trackId: Int
    ): Response<BooleanResult>

    /**
     * The JsonObject body is sent as the caller built it, so its field names must match what the
     * endpoint expects; the reply maps string keys to lists of integer ids.
     */
    @POST("/{version}/playlist/addTrack")
    suspend fun addTracksToPlaylist(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = "android",
        @Body jsonBody: JsonObject
    ): Response<Map<String, List<Int>>>
}
