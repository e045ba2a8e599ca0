/*
 * Contract for artist storage. It reads domain Artist models by id list or single id, once or as a
 * Flow, and writes ArtistEntity rows, replacing or ignoring existing ones.
 */
package com.garvotix.music.db.dao_api

import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.artist.modal.dao.ArtistEntity
import kotlinx.coroutines.flow.Flow

interface ArtistDaoApi {

    suspend fun getArtistsByIds(ids: List<Int>): List<Artist>
    fun getArtistsByIdsFlow(ids: List<Int>): Flow<List<Artist>>

    /**
     * Returns null when no artist has this id.
     */
    suspend fun getArtistById(artistId: Int): Artist?
    suspend fun getArtistByIdFlow(artistId: Int): Flow<Artist?>

    suspend fun insertAll(artists: List<ArtistEntity>)
    suspend fun insertAllWithIgnore(artists: List<ArtistEntity>)

    suspend fun insert(artist: ArtistEntity)

    /**
     * Updates only the cover URL of one artist, by id.
     */
    suspend fun updateArtistCoverUrl(id: Int, coverUrl: String)
}
