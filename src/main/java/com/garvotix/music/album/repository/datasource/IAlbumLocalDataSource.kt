/*
 * The local album store the album repository works against: it gives the stored album with its
 * tracks and artists as a flow, and writes the album, its tracks, their artists and the link rows
 * between tracks, albums and artists.
 */
package com.garvotix.music.album.repository.datasource

import com.garvotix.music.album.model.dao.AlbumEntity
import com.garvotix.music.artist.modal.dao.ArtistEntity
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists
import com.garvotix.music.db.relation.AlbumsAndArtistsEntityRef
import com.garvotix.music.db.relation.TracksAndAlbumsEntityRef
import com.garvotix.music.db.relation.TracksAndArtistsEntityRef
import com.garvotix.music.track.model.dao.TrackEntity
import kotlinx.coroutines.flow.Flow

interface IAlbumLocalDataSource {
    suspend fun getAlbumFlow(id: Int): Flow<AlbumWithTracksAndArtists>

    suspend fun syncAlbum(album: AlbumEntity)

    suspend fun syncAlbumTracks(
        albumTrackIds: List<TracksAndAlbumsEntityRef>,
        trackArtistIds: List<TracksAndArtistsEntityRef>,
        tracks: List<TrackEntity>,
        artistsTrack: List<ArtistEntity>,
        albumArtists: List<AlbumsAndArtistsEntityRef>,
    )

    suspend fun insertTracks(tracks: List<TrackEntity>)

    suspend fun deleteDisableTracks(albumId: Int, tracks: List<TrackEntity>)

    /**
     * A single suspend read of the album's track links; getAlbumTrackIdsFlow gives the same links
     * as a Flow instead.
     */
    suspend fun getAlbumTrackIds(albumId: Int): List<TracksAndAlbumsEntityRef>

    fun getAlbumTrackIdsFlow(albumId: Int): Flow<List<TracksAndAlbumsEntityRef>>
}
