/*
 * Adapts a flow of track-with-artist lists into a flow of albums; each collect call subscribes to
 * the source again through a new collector, so the album relation stays fixed while its tracks
 * follow the source.
 */
package com.garvotix.music.album.repository

import com.garvotix.music.album.model.Album
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists
import com.garvotix.music.db.relation.TrackWithArtists

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AlbumWithTracksMapFlow(
    private val flow: Flow<List<TrackWithArtists>>,
    private val repository: AlbumRepository,
    private val albumWithTracks: AlbumWithTracksAndArtists
): Flow<Album> {

    override suspend fun collect(collector: FlowCollector<Album>) {
        flow.collect(
            AlbumWithTracksMapCollector(
                collector,
                repository,
                albumWithTracks
            )
        )
    }
}
