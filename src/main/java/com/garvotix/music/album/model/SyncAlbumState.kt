/*
 * Represents the states emitted while syncing an album: the album's data, a batch of its tracks,
 * or a finished download.
 */
package com.garvotix.music.album.model

import com.garvotix.music.album.model.api.AlbumDto
import com.garvotix.music.album.model.api.AlbumTracksDto

sealed class SyncAlbumState {

    data class AlbumData(val album: AlbumDto) : SyncAlbumState()
    data class AlbumTrackData(val albumTrack: AlbumTracksDto) : SyncAlbumState()
    object AlbumDownloaded : SyncAlbumState()

}
