/*
 * Exposes a flow of database album rows as a Flow<Album>. Each collection collects the source once
 * through a new AlbumDbMapCollector, so rows are mapped only as they are emitted.
 */
package com.garvotix.music.album.repository

import com.garvotix.music.album.model.Album
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlbumDbMappedFlow(
    private val sourceFlow: Flow<AlbumWithTracksAndArtists>,
    private val repository: AlbumRepository,
) : Flow<Album> {

    override suspend fun collect(collector: FlowCollector<Album>) {
        val c = AlbumDbMapCollector(
            collector = collector,
            albumRepository = repository,
        )
        sourceFlow.collect(c)
    }

}
