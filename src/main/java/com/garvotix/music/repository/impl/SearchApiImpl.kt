/*
 * Implements SearchApi through a Retrofit search service, which is built once from ServiceApi at
 * construction, and maps its responses with AppEntitiesMapperApi. Track history sends the stored
 * JWT from Prefs and flags each mapped track as downloaded by checking it against the download ids
 * from DownloadDaoApi. Search passes its parameters through unchanged and has three outcomes: a
 * mapped result, an empty default result, or null when the HTTP response is unsuccessful.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.entity.searchEntities.SearchEntity
import com.garvotix.music.entity.searchEntities.StandaloneSearchResult
import com.garvotix.music.entity.searchEntities.TrackHistoryEntity
import com.garvotix.music.network.api.SearchRetrofitApi
import com.garvotix.music.repository.api.SearchApi
import com.garvotix.music.repository.remote.Response
import com.garvotix.music.service.api.ServiceApi
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent

/**
 * This is for search a kind of object (Artist, Playlist, Album, Track).
 */
class SearchApiImpl(
    val prefs: Prefs,
    serviceApi: ServiceApi,
    val mapperApi: AppEntitiesMapperApi,
    private val downloadDaoApi: DownloadDaoApi,
) : SearchApi, KoinComponent {
    private val service: SearchRetrofitApi =
        serviceApi.createService(clazz = SearchRetrofitApi::class.java)

    override suspend fun getTrackHistory(limited: Int): List<Track> {
        val jwtTokenAuth: String = prefs.jwtTokenAuth
        val trackHistoryResponse: Response<TrackHistoryEntity> = service.getTrackHistory(
            jwtToken = jwtTokenAuth,
            limited = limited
        )
        // Each track is flagged as downloaded if its id is in the stored download ids
        val data = trackHistoryResponse.data
            .tracks.map {
                // The first value of the download-id flow is read again for every track, and a
                // null value counts as having no downloads.
                mapperApi.mapTrackHistoryToTrack(it, it.id in downloadDaoApi.getDownloadIds().first().orEmpty())
            }
        return data
    }

    override suspend fun search(
        query: String,
        page: Int,
        limit: Int,
        artist: String,
        album: String,
        track: String
    ): StandaloneSearchResult? {
        val result: retrofit2.Response<SearchEntity> = service.search(
            query = query,
            page = page,
            limit = limit,
            artists = artist,
            albums = album,
            tracks = track
        )
        // Null is returned only when the HTTP call is unsuccessful, so a successful call always
        // yields a non-null result.
        return if (result.isSuccessful) {
            val body = result.body()
            body?.let {
                val searchResult =
                    mapperApi.mapSearchApiToSearchResult(it.response)
                // This return leaves search directly, so the empty fallback below is reached only
                // when the body or the mapped result is null.
                if (searchResult != null) return searchResult
            }
            StandaloneSearchResult()
        } else {
            null
        }
    }
}
