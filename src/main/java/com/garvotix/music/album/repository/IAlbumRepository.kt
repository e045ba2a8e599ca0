/*
 * Declares album access as a flow read from the local database and a flow of albums wrapped in
 * Result.
 */
package com.garvotix.music.album.repository

import com.garvotix.music.album.model.Album
import com.garvotix.music.repository.Result
import kotlinx.coroutines.flow.Flow

interface IAlbumRepository {
    suspend fun getAlbumFlowFromDB(id: Int): Flow<Album>
    suspend fun getAlbum(id: Int): Flow<Result<Album>>
}
