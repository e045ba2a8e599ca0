/*
 * Runs the remote sync for one album id and collects its stream of states with an
 * AlbumSyncStateCollector, giving it the repository, the id and a track list. The producer is
 * written to only when the sync or its collection throws.
 */
package com.garvotix.music.album.repository

import com.garvotix.music.album.model.Album
import com.garvotix.music.repository.Result
import com.garvotix.music.track.model.dao.TrackEntity
import kotlinx.coroutines.channels.ProducerScope

suspend fun AlbumRepository.syncAndCollectAlbum(
    id: Int,
    producer: ProducerScope<Result<Album>>
) {
    try {
        // The collector keeps this list object for the whole collection, so every emitted state
        // sees the same list.
        val tracks = mutableListOf<TrackEntity>()

        remoteDataSource.syncAlbum(
            albumId = id
        ).collect(
            AlbumSyncStateCollector(
                repository = this,
                id = id,
                actualTracks = tracks,
            )
        )


    } catch (error: Throwable) {
        // Any failure while syncing is reported to the consumer as an error result
        producer.send(Result.Error)
    }

}
