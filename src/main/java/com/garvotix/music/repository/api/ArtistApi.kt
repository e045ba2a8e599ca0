/*
 * Declares suspend calls, keyed by artist id, for an artist's card, cover URL, and paged tracks
 * and albums, with each page paired with an Int.
 */
package com.garvotix.music.repository.api

import com.garvotix.music.album.model.Album
import com.garvotix.music.track.model.Track

interface ArtistApi {
    suspend fun getArtistCard(artistId: Int)
    suspend fun getCoverUrl(artistId: Int): String
    suspend fun getAllTracks(artistId: Int, page: Int, limit: Int): Pair<List<Track>, Int>
    suspend fun getAllAlbums(artistId: Int, page: Int, limit: Int): Pair<List<Album>, Int>
}
