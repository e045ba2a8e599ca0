/*
 * Implements the album manager by forwarding each call unchanged to the injected repository. One
 * call returns a flow of Result-wrapped albums and the other returns a flow of albums read from
 * the database.
 */
package com.garvotix.music.album

import com.garvotix.music.album.model.Album
import com.garvotix.music.album.repository.IAlbumRepository
import com.garvotix.music.repository.Result

import kotlinx.coroutines.flow.Flow

class AlbumManager(private val albumRepository: IAlbumRepository) : IAlbumManager {
    override suspend fun getAlbum(albumId: Int): Flow<Result<Album>> {
        return albumRepository.getAlbum(albumId)
    }

    override suspend fun getAlbumFlowFromDB(id: Int): Flow<Album> {
        return albumRepository.getAlbumFlowFromDB(id)
    }
}
