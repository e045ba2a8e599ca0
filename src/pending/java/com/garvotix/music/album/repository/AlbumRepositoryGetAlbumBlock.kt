/*
 * Streams one album into a producer scope. It watches the stored album row, loads that album's
 * tracks in position order, maps them into an album, marks the selected tracks, and hands each
 * result to AlbumRepositoryCollectLatest. A throwable from this chain makes it send Result.Error.
 */
package com.garvotix.music.album.repository

import com.garvotix.music.album.model.Album
import com.garvotix.music.repository.Result

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest

internal class AlbumRepositoryGetAlbumBlock(
    private val repository: AlbumRepository,
    private val id: Int,
    private val scope: ProducerScope<Result<Album>>
) {
    suspend operator fun invoke() {
        try {
            // Null album rows are skipped, and flatMapLatest cancels the earlier inner flows
            // whenever a newer album row or album arrives, so an outdated track query stops
            // emitting.
            repository.localDataSource.getAlbumFlow(id)
                .filterNotNull()
                .flatMapLatest { albumWithTracks ->
                    // tracks of the album in their album order
                    AlbumWithTracksMapFlow(
                        repository.localDataSource.getAlbumTracksFlow(
                            albumWithTracks.trackRefs
                                .sortedWith(TrackRefPositionComparator())
                                .map { it.trackId }
                        ),
                        repository,
                        albumWithTracks
                    )
                }.flatMapLatest { album ->
                    AlbumTracksMarkFlow(repository.localDataSource.getSelectedTracksFlow(), album)
                }.collectLatest(AlbumRepositoryCollectLatest(scope))
        } catch (ex: Throwable) {
            scope.send(Result.Error)
        }
    }
}
