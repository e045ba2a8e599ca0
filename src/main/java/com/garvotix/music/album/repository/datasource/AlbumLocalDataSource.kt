/*
 * Reads and writes an album's local data through DAOs: the album row, the album-track and
 * track-artist link tables, the tracks through the track data source, artists, and the
 * album-artist links. Sync methods only insert. deleteDisableTracks removes links and tracks that
 * are missing from a given list. The getters return an album with its relations or its album-track
 * links, either once or as a flow.
 */
package com.garvotix.music.album.repository.datasource

import com.garvotix.music.album.model.dao.AlbumEntity
import com.garvotix.music.artist.modal.dao.ArtistEntity
import com.garvotix.music.db.dao.AlbumDao
import com.garvotix.music.db.dao.ArtistDao
import com.garvotix.music.db.dao.TracksDao
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.db.relation.AlbumWithTracksAndArtists
import com.garvotix.music.db.relation.AlbumsAndArtistsEntityRef
import com.garvotix.music.db.relation.TracksAndAlbumsEntityRef
import com.garvotix.music.db.relation.TracksAndArtistsEntityRef
import com.garvotix.music.track.model.dao.TrackEntity
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource
import kotlinx.coroutines.flow.Flow

class AlbumLocalDataSource(
    private val albumDao: AlbumDao,
    private val trackLocalDataSource: ITrackLocalDataSource,
    private val downloadDaoApi: DownloadDaoApi,
    private val tracksDao: TracksDao,
    private val artistDao: ArtistDao,
) : IAlbumLocalDataSource {

    /**
     * Returns the DAO flow without collecting it.
     */
    override suspend fun getAlbumFlow(id: Int): Flow<AlbumWithTracksAndArtists> =
        albumDao.getAlbumWithTracksFlow(id)

    override suspend fun syncAlbum(album: AlbumEntity) {
        albumDao.insert(album)
    }

    /**
     * Inserts in a fixed order: album-track links, track-artist links, tracks, artists through the
     * DAO's insert-or-ignore call, then album-artist links.
     */
    override suspend fun syncAlbumTracks(
        albumTrackIds: List<TracksAndAlbumsEntityRef>,
        trackArtistIds: List<TracksAndArtistsEntityRef>,
        tracks: List<TrackEntity>,
        artistsTrack: List<ArtistEntity>,
        albumArtists: List<AlbumsAndArtistsEntityRef>,
    ) {
        albumDao.insertAllAlbumAndTrackIds(albumTrackIds)
        tracksDao.insertAllTracksAndArtists(trackArtistIds)
        trackLocalDataSource.insertAll(tracks, false)

        artistDao.insertAllOrIgnore(artistsTrack)

        albumDao.insertAllAlbumAndArtistIds(albumArtists)
    }

    override suspend fun insertTracks(tracks: List<TrackEntity>) {
        trackLocalDataSource.insertAll(tracks, false)
    }

    /**
     * Keeps every link whose track id is in tracks and deletes each other link together with its
     * track. Example: links to tracks 1, 2 and 3 with track ids [1, 3] remove link 2 and delete
     * track 2. An empty list removes every link and track of the album.
     */
    override suspend fun deleteDisableTracks(albumId: Int, tracks: List<TrackEntity>) {
        val trackIds = tracks.map { it.id }
        val albumTrackIds = albumDao.getAlbumAndTrackIds(albumId)

        albumTrackIds.forEach { item ->
            if (item.trackId !in trackIds) {
                albumDao.deleteTrackInAlbum(
                    albumId = item.albumId,
                    trackId = item.trackId
                )
                trackLocalDataSource.deleteTrack(item.trackId)
            }
        }
    }

    override suspend fun getAlbumTrackIds(albumId: Int): List<TracksAndAlbumsEntityRef> {
        return albumDao.getAlbumAndTrackIds(albumId)
    }

    override fun getAlbumTrackIdsFlow(albumId: Int): Flow<List<TracksAndAlbumsEntityRef>> {
        return albumDao.getAlbumAndTrackIdsFlow(albumId)
    }
}
