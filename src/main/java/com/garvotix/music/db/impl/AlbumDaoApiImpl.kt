/*
 * Implements AlbumDaoApi by delegating to AlbumDao and turning the DAO's album rows into Album
 * models through AppEntitiesMapperApi. Reads come either as a one-shot suspend list or as a Flow,
 * while writes pass straight through to the DAO.
 */
package com.garvotix.music.db.impl

import com.garvotix.music.album.model.Album
import com.garvotix.music.album.model.dao.AlbumEntity
import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.db.dao.AlbumDao
import com.garvotix.music.db.dao_api.AlbumDaoApi
import com.garvotix.music.db.relation.AlbumsAndArtistsEntityRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class AlbumDaoApiImpl internal constructor(
    private val albumDao: AlbumDao,
    private val appEntitiesMapperApi: AppEntitiesMapperApi,
) : AlbumDaoApi {

    /**
     * orEmpty turns a null DAO result into an empty list, so this returns an empty list rather
     * than null.
     */
    override suspend fun getAlbumsByIds(ids: List<Int>): List<Album> =
        albumDao.getAlbumsByIds(ids).orEmpty().map { appEntitiesMapperApi.mapAlbumWithTracksAndArtistsToAlbum(it) }

    /**
     * distinctUntilChanged drops a DAO emission that equals the previous one before mapping, so
     * identical consecutive results neither re-run the mapper nor reach collectors twice.
     */
    override fun getAlbumsByIdsFlow(ids: List<Int>): Flow<List<Album>> =
        albumDao.getAlbumsByIdsFlow(ids).distinctUntilChanged()
            .map { albums -> albums.orEmpty().map { appEntitiesMapperApi.mapAlbumWithTracksAndArtistsToAlbum(it) } }

    override suspend fun insertAll(albums: List<AlbumEntity>) {
        albumDao.insertAll(albums)
    }

    override suspend fun insertAllOrIgnore(albums: List<AlbumEntity>) {
        albumDao.insertAllOrIgnore(albums)
    }

    override suspend fun insertAllAlbumAndArtistIds(albumTrackIds: List<AlbumsAndArtistsEntityRef>) {
        albumDao.insertAllAlbumAndArtistIds(albumTrackIds)
    }
}
