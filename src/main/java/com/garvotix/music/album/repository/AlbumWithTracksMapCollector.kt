/*
 * Maps each emitted list of tracks with artists to a domain album by putting that list in place of
 * the stored relation's tracks and running the repository mapper, then forwards the result
 * downstream.
 */
package com.garvotix.music.album.repository

import com.garvotix.music.album.model.Album
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists
import com.garvotix.music.db.relation.TrackWithArtists

import kotlinx.coroutines.flow.FlowCollector

internal class AlbumWithTracksMapCollector(
    private val collector: FlowCollector<Album>,
    private val repository: AlbumRepository,
    private val albumWithTracks: AlbumWithTracksAndArtists
): FlowCollector<List<TrackWithArtists>> {
    override suspend fun emit(value: List<TrackWithArtists>) {
        collector.emit(
            repository.dbMapperApi.mapAlbumWithTracksDbToAlbum(
                albumWithTracks.copy(
                    tracks = value
                )
            )
        )
    }
}
