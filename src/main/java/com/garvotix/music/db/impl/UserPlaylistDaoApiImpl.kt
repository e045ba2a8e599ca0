/*
 * Wraps UserPlaylistDao so callers work with UserPlaylist objects. Write calls (insert, rename,
 * delete, track links) pass straight through to the DAO, while every read maps each DAO result
 * through AppEntitiesMapperApi. The current user's playlists are looked up by the guid stored in
 * Prefs. Flow reads drop null and repeated equal emissions before mapping.
 */
package com.garvotix.music.db.impl

import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao.TracksDao
import com.garvotix.music.db.dao.UserPlaylistDao
import com.garvotix.music.db.dao_api.UserPlaylistDaoApi
import com.garvotix.music.db.entity.UserPlaylistEntity
import com.garvotix.music.db.relation.TracksAndUserPlaylistsEntityRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import org.koin.core.component.KoinComponent

class UserPlaylistDaoApiImpl(
    private val userPlaylistDao: UserPlaylistDao,
    private val prefs: Prefs,
    private val appEntitiesMapperApi: AppEntitiesMapperApi,
    private val tracksDao: TracksDao,
) : UserPlaylistDaoApi, KoinComponent {


    override suspend fun insert(playlist: UserPlaylistEntity) = userPlaylistDao.insert(playlist)
    override suspend fun insertAll(playlists: List<UserPlaylistEntity>) =
        userPlaylistDao.insertAll(playlists)
    override suspend fun addTracks(userPlaylistTracks: List<TracksAndUserPlaylistsEntityRef>) =
        userPlaylistDao.insertTracksAndPlaylists(userPlaylistTracks)

    override suspend fun deleteTrack(playlistId: Int, trackId: Int) =
        userPlaylistDao.deleteTrackFromPlaylist(playlistId, trackId)

    override suspend fun delete(playlistId: Int) = userPlaylistDao.delete(playlistId)

    override suspend fun renamePlaylist(playlistId: Int, newName: String) =
        userPlaylistDao.rename(playlistId, newName)

    /**
     * filterNotNull suppresses emissions while no playlist matches the id, and
     * distinctUntilChanged skips re-mapping when the DAO re-emits equal data.
     */
    override fun getPlaylistByIdFlow(playlistId: Int): Flow<UserPlaylist> =
        userPlaylistDao.getPlaylistByIdFlow(playlistId).filterNotNull().distinctUntilChanged()
            .map { appEntitiesMapperApi.mapUserPlaylistWithTracksToUserPlaylist(it) }

    /**
     * A null DAO result stays null, so the mapper never runs for a missing playlist.
     */
    override suspend fun getPlaylistById(playlistId: Int): UserPlaylist? =
        userPlaylistDao.getPlaylistById(playlistId)
            ?.let { appEntitiesMapperApi.mapUserPlaylistWithTracksToUserPlaylist(it) }


    /**
     * The guid is read from Prefs at each call, and a null DAO result becomes an empty list, so
     * callers never see null.
     */
    override suspend fun getCurrentUserPlaylists(): List<UserPlaylist> =
        (userPlaylistDao.getCurrentUserPlaylists(prefs.user?.userInfo?.guid ?: "") ?: listOf())
            .map { appEntitiesMapperApi.mapUserPlaylistWithTracksToUserPlaylist(it) }

    override suspend fun deleteAll() = userPlaylistDao.deleteAll()


    /**
     * The guid is read once, when this flow is built, so a later change of user in Prefs does not
     * retarget it. mapLatest cancels a mapping still in progress when a newer list arrives.
     */
    override fun getCurrentUserPlaylistsFlow(): Flow<List<UserPlaylist>> =
        userPlaylistDao.getCurrentUserPlaylistsFlow(prefs.user?.userInfo?.guid ?: "")
            .filterNotNull().distinctUntilChanged().mapLatest { playlistsEntity ->
                playlistsEntity.map { appEntitiesMapperApi.mapUserPlaylistWithTracksToUserPlaylist(it) }
            }

}
