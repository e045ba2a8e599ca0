/*
 * Contract for album storage. It returns domain Album models, once or as a Flow, and takes
 * AlbumEntity rows and album-artist link rows for writing.
 */
package com.garvotix.music.db.dao_api

import com.garvotix.music.album.model.Album
import com.garvotix.music.album.model.dao.AlbumEntity
import com.garvotix.music.db.relation.AlbumsAndArtistsEntityRef
import kotlinx.coroutines.flow.Flow

@Deprecated("use com.garvotix.music.album.repository.datasource.LocalDataSource")
interface AlbumDaoApi {
    suspend fun getAlbumsByIds(ids: List<Int>): List<Album>
    fun getAlbumsByIdsFlow(ids: List<Int>): Flow<List<Album>>

    suspend fun insertAll(albums: List<AlbumEntity>)
    /**
     * Separate from insertAll so callers can keep already stored albums instead of overwriting
     * them.
     */
    suspend fun insertAllOrIgnore(albums: List<AlbumEntity>)

    /**
     * Despite the parameter name, it takes album-artist link rows.
     */
    suspend fun insertAllAlbumAndArtistIds(albumTrackIds: List<AlbumsAndArtistsEntityRef>)
}
