/*
 * Declares a track history capped by a count and a paged search filtered by artist, album and
 * track strings, which returns a nullable result.
 */
package com.garvotix.music.repository.api

import com.garvotix.music.entity.searchEntities.StandaloneSearchResult
import com.garvotix.music.track.model.Track

interface SearchApi {
    suspend fun getTrackHistory(limited: Int): List<Track>
    suspend fun search(
        query: String,
        page: Int,
        limit: Int,
        artist: String,
        album: String,
        track: String
    ): StandaloneSearchResult?
}
