/*
 * Fetches genres, artists and saved favorites from FavoritesRetrofitApi and posts the user's
 * choices back, each on Dispatchers.IO with the auth token and language read from Prefs at call
 * time. getFavorites also caches the returned artist ids in selectedArtists for later readers.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.entity.favoritesEntities.ArtistsEntity
import com.garvotix.music.entity.favoritesEntities.Genres
import com.garvotix.music.entity.favoritesEntities.Preferences
import com.garvotix.music.entity.favoritesEntities.SelectedFavoritesEntity
import com.garvotix.music.network.api.FavoritesRetrofitApi
import com.garvotix.music.repository.api.FavoritesApi
import com.garvotix.music.service.api.ServiceApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class FavoritesApiImpl(
    val prefs: Prefs,
    serviceApi: ServiceApi
) : FavoritesApi, KoinComponent {

    private val serviceApi by inject<ServiceApi>()
    /**
     * Built from the constructor parameter, which shadows the injected property of the same name
     * inside initializers.
     */
    private val service = serviceApi.createService(FavoritesRetrofitApi::class.java)

    override suspend fun getGenres(): Genres = withContext(Dispatchers.IO) {
        service.getGenres(prefs.jwtTokenAuth, lang = prefs.language)
    }

    /**
     * genreIds is passed through unchanged, so an empty list still makes the request.
     */
    override suspend fun getArtists(genreIds: List<Int>): ArtistsEntity = withContext(Dispatchers.IO) {
        service.getArtists(prefs.jwtTokenAuth, genreIds = genreIds)
    }

    override suspend fun saveFavorites(preferences: Preferences): SelectedFavoritesEntity.Error =
        withContext(Dispatchers.IO) {
            service.saveFavorites(prefs.jwtTokenAuth, preferences = preferences)
        }

    /**
     * Starts empty and changes only when getFavorites returns; a null response or null peopleIds
     * resets it to an empty list rather than keeping old ids.
     */
    override var selectedArtists: List<Int> = arrayListOf()

    override suspend fun getFavorites(): SelectedFavoritesEntity = withContext(Dispatchers.IO) {
        service.getFavorites(prefs.jwtTokenAuth, language = prefs.language).apply {
            selectedArtists = this.response?.peopleIds ?: emptyList()
        }
    }
}
