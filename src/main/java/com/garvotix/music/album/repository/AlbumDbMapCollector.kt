/*
 * Maps each database album row, with its tracks and artists, to an Album through the repository's
 * mapper and emits it downstream.
 */
package com.garvotix.music.album.repository

import com.garvotix.music.db.relation.AlbumWithTracksAndArtists
import kotlinx.coroutines.flow.FlowCollector

class AlbumDbMapCollector<T>(
    private val collector: FlowCollector<T>,
    private val albumRepository: AlbumRepository,
) : FlowCollector<Any?> {

    /**
     * A value that is not an AlbumWithTracksAndArtists throws ClassCastException at the first
     * cast.
     */
    override suspend fun emit(value: Any?) {
        val album = (value as AlbumWithTracksAndArtists)
        val mAlbum = albumRepository.dbMapperApi.mapAlbumWithTracksDbToAlbum(album)
        collector.emit(mAlbum as T)
    }
}
