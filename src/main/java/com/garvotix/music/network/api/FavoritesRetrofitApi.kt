/*
 * Declares the suspend Retrofit calls for the favorites flow: fetching the genre tree, reading and
 * saving the user's chosen preferences, and loading artists for given genres. Every call carries
 * the caller's token in the Authorization header and puts the API version into the path,
 * defaulting to FlavorConstants.apiVersion.
 */
package com.garvotix.music.network.api

import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.entity.favoritesEntities.ArtistsEntity
import com.garvotix.music.entity.favoritesEntities.Genres
import com.garvotix.music.entity.favoritesEntities.Preferences
import com.garvotix.music.entity.favoritesEntities.SelectedFavoritesEntity
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FavoritesRetrofitApi {

    /**
     * The language parameter here is named lang, unlike language in getFavorites; each name must
     * match what its own endpoint reads.
     */
    @GET("/{version}/category/getTree")
    suspend fun getGenres(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("lang") lang: String,
        @Query("type") type: String = "music",
    ): Genres

    @GET("/{version}/category/getPreferences")
    suspend fun getFavorites(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("language") language: String,
    ): SelectedFavoritesEntity

    @POST("/{version}/category/setPreferences")
    suspend fun saveFavorites(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Body preferences: Preferences,
    ): SelectedFavoritesEntity.Error

    /**
     * Retrofit emits one genreIds[] query parameter per list element, so listOf(3, 7) becomes two
     * entries, and an empty list adds none.
     */
    @GET("/{version}/people/getPeopleByGenre")
    suspend fun getArtists(
        @Header("Authorization") jwtToken: String,
        @Path("version") version: String = FlavorConstants.apiVersion,
        @Query("type") type: String = "music",
        @Query("genreIds[]") genreIds: List<Int>,
    ): ArtistsEntity
}
