/*
 * Maps a track id to a download link, a listen link or lyrics.
 */
package com.garvotix.music.repository.api

interface PlayerApi {
    suspend fun getDownloadLink(trackId: Int): String
    suspend fun getListenLink(trackId: Int): String
    suspend fun getLyrics(trackId: Int): String
}
