/*
 * Keeps the user's playlists in step between a remote service and the local database. Each write
 * calls the remote API with the stored JWT token and changes the local tables only when the
 * response reports success, so the database follows the server. The two list loaders page through
 * the server, skip items whose id was already collected, save the new ones locally and return the
 * whole set. The track loader also links every collected track to its playlist at the end.
 */
package com.garvotix.music.repository.impl

import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.db.dao_api.UserPlaylistDaoApi
import com.garvotix.music.db.entity.UserPlaylistEntity
import com.garvotix.music.db.relation.TracksAndUserPlaylistsEntityRef
import com.garvotix.music.entity.commonEntities.PagedResult
import com.garvotix.music.entity.userPlaylistEntities.UserPlaylistApiEntity
import com.garvotix.music.network.api.UserPlaylistsRetrofitApi
import com.garvotix.music.repository.api.UserPlaylistsApi
import com.garvotix.music.repository.dto.TrackDto
import com.garvotix.music.repository.mappers.db.api.DBMappersApi
import com.garvotix.music.service.api.ServiceApi
import com.garvotix.music.track.model.dao.TrackEntity
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource
import com.google.gson.JsonObject
import org.koin.core.component.KoinComponent

class UserPlaylistsApiImpl(
    private val prefs: Prefs,
    private val userPlaylistDaoApi: UserPlaylistDaoApi,
    private val dbMappersApi: DBMappersApi,
    private val appEntitiesMapperApi: AppEntitiesMapperApi,
    private val tracksDaoApi: TracksDaoApi,
    private val localTrackDataSource: ITrackLocalDataSource,
    serviceApi: ServiceApi,
) : UserPlaylistsApi, KoinComponent {

    /**
     * Built once at construction, while each request reads prefs.jwtTokenAuth at call time, so a
     * changed token is used without rebuilding the service.
     */
    private val service = serviceApi.createService(UserPlaylistsRetrofitApi::class.java)

    override suspend fun createNewPlaylist(name: String): UserPlaylist? {
        val result = service.createNewPlaylist(
            jwtToken = prefs.jwtTokenAuth,
            name = name,
        )
        // Only the first value of the response map is used, and an empty map returns null with
        // nothing stored. Otherwise the server playlist is mapped to a DB entity, inserted, and
        // that same entity is mapped for the caller.
        return result.data.values.firstOrNull()
            ?.let { dbMappersApi.mapUserPlaylist(it) }
            ?.also {
                userPlaylistDaoApi.insert(it)
            }
            ?.let {
                appEntitiesMapperApi.mapUserPlaylistDBToPlaylist(it)
            }
    }

    override suspend fun editPlaylist(id: Int, newName: String): Boolean {
        val result = service.editPlaylist(
            jwtToken = prefs.jwtTokenAuth,
            id = id,
            newName = newName,
        )
        // A null result counts as failure. apply returns the Boolean unchanged, so the local
        // rename runs only on success and the caller gets the same flag.
        return (result.data.result == true)
            .apply {
                if (this) userPlaylistDaoApi.renamePlaylist(playlistId = id, newName = newName)
            }
    }

    override suspend fun deletePlaylist(id: Int): Boolean {
        val result = service.deletePlaylist(
            jwtToken = prefs.jwtTokenAuth,
            id = id,
        )
        return (result.data.result == true)
            .apply {
                // The row is removed locally only after the server confirms, and a failed call
                // leaves the database untouched.
                if (this) userPlaylistDaoApi.delete(id)
            }
    }

    override suspend fun addTracksToPlaylist(playlistId: Int, tracksIds: List<Int>): Boolean {
        // Ids are sent as one comma-joined string, so [3, 7] becomes "3,7".
        val ids = tracksIds.joinToString(",")
        val jsonObject = JsonObject().apply {
            addProperty("playlistId", playlistId)
            addProperty("trackIds", ids)
        }
        val result = service.addTracksToPlaylist(
            jwtToken = prefs.jwtTokenAuth,
            jsonBody = jsonObject,
        )
        // Success means the first value in the response equals the requested list element by
        // element and in the same order. Only then are the join rows written locally.
        return (tracksIds == result.data.values.firstOrNull())
            .apply {
                if (this) {
                    userPlaylistDaoApi.addTracks(tracksIds.map {
                        TracksAndUserPlaylistsEntityRef(
                            playlistId = playlistId,
                            trackId = it,
                        )
                    })
                }
            }
    }

    override suspend fun deleteTrackFromPlaylist(playlistId: Int, trackId: Int): Boolean {
        val result = service.deleteTrackFromPlaylist(
            jwtToken = prefs.jwtTokenAuth,
            playlistId = playlistId,
            trackId = trackId,
        )
        return (result.data.result == true)
            .apply {
                if (this) userPlaylistDaoApi.deleteTrack(playlistId, trackId)
            }
    }

    override suspend fun getAllUserPlaylistsList(): List<UserPlaylist> {
        val resultList = mutableListOf<UserPlaylistEntity>()
        // Page numbers start at 1, and each following number comes from the page the server
        // reports, not from this counter.
        var currentPageNumber = 1
        while (true) {
            val pagedResult = service.getUserPlaylistsList(
                jwtToken = prefs.jwtTokenAuth,
                page = currentPageNumber,
            ).data

            val userPlaylistsApiEntities = pagedResult.playlists?.values?.toList() ?: emptyList()
            val userPlaylistsEntities = mapPlaylistsAndCopyTracks(userPlaylistsApiEntities)
            // Each new item is checked by a linear scan, so a playlist repeated across pages is
            // kept and inserted once.
            val notContainedItems =
                userPlaylistsEntities.filter { newItem -> resultList.none { it.id == newItem.id } }
            resultList.addAll(notContainedItems)
            userPlaylistDaoApi.insertAll(notContainedItems)
            // The loop continues while a further page exists, so page 2 of 3 requests page 3 and
            // page 3 of 3 stops. One request is always made, even when pages is 0.
            if (pagedResult.page + 1 <= pagedResult.pages) {
                currentPageNumber = pagedResult.page + 1
            } else {
                break
            }
        }

        return resultList.map {
            appEntitiesMapperApi.mapUserPlaylistDBToPlaylist(it)
        }
    }

    private suspend fun mapPlaylistsAndCopyTracks(playlists: List<UserPlaylistApiEntity>): List<UserPlaylistEntity> {
        // The stored playlists are loaded but not used for the mapping
        val existingPlaylists = userPlaylistDaoApi.getCurrentUserPlaylists() ?: emptyList()

        return playlists
            .map {
                dbMappersApi.mapUserPlaylist(it)
            }
    }

    override suspend fun getAllTracksOfPlaylist(playlistId: Int): List<TrackEntity> {
        val resultList = mutableListOf<TrackEntity>()
        var currentPageNumber = 1
        // The first page is fetched before the loop, so each pass handles a page already in hand
        // and requests the next only when pages says it exists.
        val firstPagedResult: PagedResult<List<TrackDto>> = service.getTracks(
            jwtToken = prefs.jwtTokenAuth,
            playlistId = playlistId,
            page = currentPageNumber,
        ).data

        var currentPageResult = firstPagedResult
        while (true) {

            currentPageNumber = currentPageResult.page
            val playlistTracksApiEntities: List<TrackDto> = currentPageResult.tracks ?: emptyList()
            val trackEntities: List<TrackEntity> =
                playlistTracksApiEntities.map { appEntitiesMapperApi.mapPlaylistTrackToTrackEntity(it) }
            val notContainedItems = trackEntities.filter { newItem ->
                resultList.none {
                    it.id == newItem.id
                }
            }
            resultList.addAll(notContainedItems)
            // Only tracks not collected on earlier pages are saved, with false as the second
            // argument.
            localTrackDataSource.insertAll(notContainedItems, false)
            if (currentPageNumber + 1 <= currentPageResult.pages) {
                val pagedResult = service.getTracks(
                    jwtToken = prefs.jwtTokenAuth,
                    playlistId = playlistId,
                    page = currentPageNumber + 1,
                ).data
                currentPageResult = pagedResult
            } else {
                break
            }
        }
        val refs = resultList.map {
            TracksAndUserPlaylistsEntityRef(
                playlistId = playlistId,
                trackId = it.id,
            )
        }
        // Runs once after all pages and links every collected track to the playlist. If a page
        // request throws, no links are written, although tracks from earlier pages are already
        // saved.
        userPlaylistDaoApi.addTracks(refs)
        return resultList
    }

}
