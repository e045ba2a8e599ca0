package com.garvotix.music.album.repository

import com.garvotix.music.album.model.Album
import com.garvotix.music.repository.Result
import kotlinx.coroutines.channels.ProducerScope

suspend fun AlbumRepository.syncAndCollectAlbum(
    id: Int,
    producer: ProducerScope<Result<Album>>
) {
    try {
        val tracks = mutableListOf<TrackRepo>()

        remoteDataSource.syncAlbum(
            albumId = id
        ).collect(
            FlowCollector(
                albumRepository = this,
                id = id,
                tracks = tracks,
            )
        )


    } catch (error: Throwable) {
        // Any failure while syncing is reported to the consumer as an error result
        producer.send(Result.Error)
    }

}
