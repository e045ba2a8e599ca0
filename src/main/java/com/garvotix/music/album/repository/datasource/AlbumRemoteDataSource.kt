/*
 * Streams an album's sync from the backend as a cold flow: the album card first, then its tracks
 * in pages of 100, then the done marker, with every request carrying the JWT stored in Prefs.
 */
package com.garvotix.music.album.repository.datasource

import com.garvotix.music.album.model.SyncAlbumState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.network.api.AlbumRetrofitApi
import com.garvotix.music.service.api.ServiceApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AlbumRemoteDataSource(
    serviceApi: ServiceApi,
    val prefs: Prefs
) : IAlbumRemoteDataSource {

    private val service: AlbumRetrofitApi = serviceApi.createService(AlbumRetrofitApi::class.java)

    override fun syncAlbum(albumId: Int): Flow<SyncAlbumState> = flow {
        val jwt = prefs.jwtTokenAuth
        emit(SyncAlbumState.AlbumData(service.getAlbumCard(jwtToken = jwt, albumId = albumId).data))

        var page = 1
        // A do-while, so page 1 is always fetched; the stop test reads pages from the page just
        // fetched, e.g. pages = 3 gives requests for pages 1, 2 and 3.
        do {
            val tracks = service.getAlbumTracks(
                jwtToken = jwt,
                albumId = albumId,
                page = page,
                limit = TRACKS_PAGE_LIMIT
            ).data
            emit(SyncAlbumState.AlbumTrackData(tracks))
            page++
        } while (page <= tracks.pages)

        emit(SyncAlbumState.AlbumDownloaded)
    }

    private companion object {
        const val TRACKS_PAGE_LIMIT = 100
    }
}
