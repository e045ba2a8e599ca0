package com.garvotix.music.album.repository.datasource

import com.garvotix.music.album.model.SyncAlbumState
import kotlinx.coroutines.flow.Flow

interface IAlbumRemoteDataSource {
    /** The album's card, then its tracks page by page, then [SyncAlbumState.AlbumDownloaded]. */
    fun syncAlbum(albumId: Int): Flow<SyncAlbumState>
}
