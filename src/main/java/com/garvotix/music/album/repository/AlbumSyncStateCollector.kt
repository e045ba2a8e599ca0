/*
 * Writes an album sync stream into the local store as one flow collector. AlbumData saves the
 * album itself. Each AlbumTrackData page saves its tracks together with their track-artist,
 * track-album and album-artist links. AlbumDownloaded passes the album id and the gathered tracks
 * to deleteDisableTracks. The actualTracks list is the state shared across emissions: it grows
 * after each page and sets the position offset for the next one, so a single instance has to
 * receive the pages in order.
 */
package com.garvotix.music.album.repository

import com.garvotix.music.album.model.SyncAlbumState
import com.garvotix.music.artist.modal.dao.ArtistEntity
import com.garvotix.music.db.relation.AlbumsAndArtistsEntityRef
import com.garvotix.music.db.relation.TracksAndAlbumsEntityRef
import com.garvotix.music.db.relation.TracksAndArtistsEntityRef
import com.garvotix.music.track.model.dao.TrackEntity

import kotlinx.coroutines.flow.FlowCollector

internal class AlbumSyncStateCollector(
    private val repository: AlbumRepository,
    private val id: Int,
    private val actualTracks: MutableList<TrackEntity>
) : FlowCollector<SyncAlbumState> {
    override suspend fun emit(value: SyncAlbumState) {
        when (value) {
            is SyncAlbumState.AlbumData -> {
                repository.localDataSource.syncAlbum(
                    album = repository.dbMapperApi.mapAlbumApiToAlbumDB(value.album)
                )
            }

            is SyncAlbumState.AlbumTrackData -> {
                val tracksAndArtists = mutableListOf<TracksAndArtistsEntityRef>()
                val tracksWithAlbums = mutableListOf<TracksAndAlbumsEntityRef>()
                val albumsAndArtistsEntityRef = mutableListOf<AlbumsAndArtistsEntityRef>()
                val artists = mutableListOf<ArtistEntity>()
                value.albumTrack.tracks.forEachIndexed { ind, track ->
                    val index = ind + actualTracks.size + 1
                    track.artistsMap.entries.forEach { artist ->
                        tracksAndArtists.add(TracksAndArtistsEntityRef(trackId = track.id, artistId = artist.key))
                        albumsAndArtistsEntityRef.add(
                            AlbumsAndArtistsEntityRef(
                                albumId = id,
                                artistId = artist.key
                            )
                        )
                        // One artist row is added for each track credit, so an artist credited on
                        // several tracks appears several times in this list.
                        artists.add(ArtistEntity(id = artist.key, name = artist.value, null))
                    }
                    tracksWithAlbums.add(
                        TracksAndAlbumsEntityRef(
                            position = index,
                            albumId = id,
                            trackId = track.id
                        )
                    )
                }
                val tracks = repository.dbMapperApi.mapTrackAlbumApiToTrack(id, value.albumTrack.tracks)
                repository.localDataSource.syncAlbumTracks(
                    tracksWithAlbums,
                    tracksAndArtists,
                    tracks,
                    artists,
                    albumsAndArtistsEntityRef
                )
                // This runs only after syncAlbumTracks returns, so the next page's offset includes
                // this page; if that write throws, the list is not extended.
                actualTracks.addAll(tracks)
            }

            is SyncAlbumState.AlbumDownloaded -> {
                repository.localDataSource.deleteDisableTracks(id, actualTracks)
            }
        }
    }
}
