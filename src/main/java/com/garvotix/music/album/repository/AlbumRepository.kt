/*
 * Serves albums as flows of domain models built from the local database through dbMapperApi.
 * getAlbum runs two coroutines inside one channelFlow: one watches the stored album, orders its
 * tracks by stored position, marks liked tracks and sends each result as Result.Data; the other
 * starts a remote sync for the same id. getAlbumFlowFromDB gives the plain mapped album without
 * reordering or like flags.
 */
package com.garvotix.music.album.repository

import com.garvotix.music.album.model.Album
import com.garvotix.music.album.repository.datasource.IAlbumLocalDataSource
import com.garvotix.music.album.repository.datasource.IAlbumRemoteDataSource
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.repository.Result
import com.garvotix.music.repository.mappers.db.api.DBMappersApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AlbumRepository(
    internal val remoteDataSource: IAlbumRemoteDataSource,
    internal val localDataSource: IAlbumLocalDataSource,
    internal val dbMapperApi: DBMappersApi,
    private val likeDaoApi: LikeDaoApi
) : IAlbumRepository {

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun getAlbum(id: Int): Flow<Result<Album>> = channelFlow {
        // Watches the stored album, its ordered tracks and their liked state
        launch {
            // Null emissions are skipped, so nothing is sent until the album exists locally. Each
            // flatMapLatest cancels the previous inner flow when a newer album arrives. Example:
            // refs at positions 2, 0, 1 for tracks 7, 5, 9 give tracks 5, 9, 7; a ref whose track
            // is missing from albumWithTracks.tracks is dropped.
            localDataSource.getAlbumFlow(id)
                .filterNotNull()
                .flatMapLatest { albumWithTracks ->
                    localDataSource.getAlbumTrackIdsFlow(albumWithTracks.albumDB.id)
                        .map { refs ->
                            refs.sortedBy { ref -> ref.position }
                                .mapNotNull { ref ->
                                    albumWithTracks.tracks.firstOrNull { trackWithArtists ->
                                        trackWithArtists.trackWithDownload.trackDB.id == ref.trackId
                                    }
                                }
                        }
                        .map { tracks -> dbMapperApi.mapAlbumWithTracksDbToAlbum(albumWithTracks.copy(tracks = tracks)) }
                }
                .flatMapLatest { album ->
                    likeDaoApi.getLikedTracksFlow().map { likedTracks ->
                        album.copy(tracks = album.tracks.map { track ->
                            track.copy(isLikedTrack = likedTracks.any { it.id == track.id })
                        })
                    }
                }
                .collect { album -> send(Result.Data(album)) }
        }
        // Refreshes the album from the remote source
        launch {
            // Gets the channelFlow's producer scope, the same channel the local watcher sends to.
            syncAndCollectAlbum(id, this@channelFlow)
        }
    }

    /**
     * Tracks keep the order the stored album gives, and isLikedTrack is left as the mapper sets
     * it.
     */
    override suspend fun getAlbumFlowFromDB(id: Int): Flow<Album> {
        return localDataSource.getAlbumFlow(id)
            .filterNotNull()
            .map { albumWithTracks -> dbMapperApi.mapAlbumWithTracksDbToAlbum(albumWithTracks) }
    }
}
