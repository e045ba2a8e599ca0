/*
 * Declares one suspend call that loads a selection's content by its integer id in a given
 * language, sending the token in the Authorization header, the version in the path and device
 * defaulting to android.
 */
package com.garvotix.music.network.api

import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.entity.selectionEntities.SelectionApiEntity
import com.garvotix.music.repository.remote.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface SelectionRetrofitApi {

    @GET("/{version}/collaction/getContent")
    suspend fun getSelectionById(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = "android",
        @Query("selectionId") selectionId: Int,
        @Query("language") language: String
    ): Response<SelectionApiEntity>

}
