/*
 * Declares catalog requests for the radio list, the selection group and the tracks of one
 * selection as suspend Retrofit calls. None sends an Authorization header; each takes a language
 * query value and a defaulted device.
 */
package com.garvotix.music.network.api

import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.entity.catalogEntities.RadioStationDto
import com.garvotix.music.entity.catalogEntities.SelectionGroupEntity
import com.garvotix.music.entity.catalogEntities.SelectionTracksEntity
import com.garvotix.music.network.NetworkConstants
import com.garvotix.music.repository.remote.Response

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CatalogRetrofitApi {
    /**
     * Fixed at v2 with no leading slash, so the path is appended to the base URL's path; the body
     * decodes to lists of stations keyed by string.
     */
    @GET("v2/radio/getlist")
    suspend fun getRadioList(
        @Query("device") device: String = NetworkConstants.device,
        @Query("language") language: String
    ): Response<Map<String, ArrayList<RadioStationDto>>>

    @GET("/{version}/shopwindow/getSelectionGroup")
    suspend fun getSelectionGroup(
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = NetworkConstants.device,
        @Query("language") language: String,
    ): Response<SelectionGroupEntity>


    @GET("/{version}/collaction/getTracks")
    suspend fun getSelectionTrack(
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("device") device: String = NetworkConstants.device,
        @Query("language") language: String,
        @Query("selectionId") selectionId: Int
    ): Response<SelectionTracksEntity>
}
