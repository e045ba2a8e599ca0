/*
 * Contract for getting an album by id, either as Result-wrapped values or as a database flow.
 */
package com.garvotix.music.album

import com.garvotix.music.album.model.Album
import com.garvotix.music.repository.Result

import kotlinx.coroutines.flow.Flow

interface IAlbumManager {
    suspend fun getAlbum(albumId: Int): Flow<Result<Album>>
    suspend fun getAlbumFlowFromDB(id: Int): Flow<Album>
}
