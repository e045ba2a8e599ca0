package com.garvotix.music.album.repository

import com.garvotix.music.album.model.Album
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists
import com.garvotix.music.db.relation.TracksAndArtistsEntity

import kotlinx.coroutines.flow.FlowCollector

internal class AlbumWithTracksMapCollector(
    private val collector: FlowCollector<Album>,
    private val repository: AlbumRepository,
    private val albumWithTracks: AlbumWithTracksAndArtists
): FlowCollector<List<TracksAndArtistsEntity>> {
    override suspend fun emit(value: List<TracksAndArtistsEntity>) {
        collector.emit(
            repository.dbMapperApi.mapAlbumWithTracksDbToAlbum(
                albumWithTracks.copy(
                    tracks = value
                )
            )
        )
    }
}
