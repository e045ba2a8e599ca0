/*
 * Declares suspend calls for the user's likes and collection: a paged list of liked ids by type,
 * liking and disliking a product, and four paged reads of getMyCollection. The four collection
 * calls hit one endpoint and differ only in the default type query and the element type the
 * response is parsed into. All calls send the token in the Authorization header and the version in
 * the path, defaulting to FlavorConstants.apiVersion.
 */
package com.garvotix.music.network.api

import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.standalone.utils.enums.MyCollectionType
import com.garvotix.music.entity.commonEntities.PagedResult
import com.garvotix.music.entity.productEntities.MyCollectionEntity
import com.garvotix.music.repository.remote.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductRetrofitApi {

    /**
     * limit sets the page size, and each page carries only integer ids, not full items.
     */
    @GET("/{version}/user/getUserLikes")
    suspend fun getUserLikes(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Response<PagedResult<List<Int>>>

    /**
     * Sent as a GET with productId as a string query; the payload type is Any?, so the body is not
     * parsed into a model class.
     */
    @GET("/{version}/product/Like")
    suspend fun like(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("productId") productId: String,
        @Query("type") type: String
    ): Response<Any?>

    @GET("/{version}/product/DisLike")
    suspend fun disLike(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("productId") productId: String,
        @Query("type") type: String
    ): Response<Any?>

    /**
     * type defaults to the value paired with Album; passing a different MyCollectionType would
     * make the server send other items that are still parsed as Album. The same pairing holds for
     * the three methods below.
     */
    @GET("/{version}/product/getMyCollection")
    suspend fun getMyCollectionAlbums(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("type") type: String = MyCollectionType.ALBUMS.type,
        @Query("language") language: String,
        @Query("page") page: Int
    ): Response<PagedResult<List<MyCollectionEntity.Album>>>

    @GET("/{version}/product/getMyCollection")
    suspend fun getMyCollectionTracks(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("type") type: String = MyCollectionType.TRACKS.type,
        @Query("language") language: String,
        @Query("page") page: Int
    ): Response<PagedResult<List<MyCollectionEntity.Track>>>

    @GET("/{version}/product/getMyCollection")
    suspend fun getMyCollectionArtists(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("type") type: String = MyCollectionType.ARTISTS.type,
        @Query("language") language: String,
        @Query("page") page: Int
    ): Response<PagedResult<List<MyCollectionEntity.Artist>>>

    @GET("/{version}/product/getMyCollection")
    suspend fun getMyCollectionSelections(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("type") type: String = MyCollectionType.SELECTIONS.type,
        @Query("language") language: String,
        @Query("page") page: Int
    ): Response<PagedResult<List<MyCollectionEntity.Selection>>>
}
