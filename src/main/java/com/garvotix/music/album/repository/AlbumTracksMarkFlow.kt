/*
 * Exposes a flow of track lists as a flow of albums; collecting it collects the source through an
 * AlbumTracksMarkCollector, one marked album per source list.
 */
package com.garvotix.music.album.repository

import com.garvotix.music.album.model.Album
import com.garvotix.music.track.model.Track

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AlbumTracksMarkFlow(
    private val flow: Flow<List<Track>>,
    private val album: Album
): Flow<Album> {

    override suspend fun collect(collector: FlowCollector<Album>) {
        flow.collect(AlbumTracksMarkCollector(collector, album))
    }
}
