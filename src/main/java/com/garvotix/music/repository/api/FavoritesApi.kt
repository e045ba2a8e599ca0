/*
 * Declares favorites calls for genres, artists filtered by genre ids, and saving or reading
 * preferences, plus a mutable selectedArtists list of ids.
 */
package com.garvotix.music.repository.api

import com.garvotix.music.entity.favoritesEntities.ArtistsEntity
import com.garvotix.music.entity.favoritesEntities.Genres
import com.garvotix.music.entity.favoritesEntities.Preferences
import com.garvotix.music.entity.favoritesEntities.SelectedFavoritesEntity

interface FavoritesApi {
    var selectedArtists: List<Int>
    /**
     * Returns an Error entity or null, so null is the only non-error outcome.
     */
    suspend fun saveFavorites(preferences: Preferences): SelectedFavoritesEntity.Error?
    suspend fun getFavorites(): SelectedFavoritesEntity?
    suspend fun getGenres(): Genres
    suspend fun getArtists(genreIds: List<Int>): ArtistsEntity
}
