/*
 * Contract for likes keyed by an Int id plus a String type. It toggles and checks likes, and
 * streams liked tracks, selections, artists, albums or ids. It also supports bulk insert, row
 * counting and clearing.
 */
package com.garvotix.music.db.dao_api

import com.garvotix.music.album.model.Album
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.db.entity.LikeEntity
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.flow.Flow

interface LikeDaoApi {

    /**
     * The id only has meaning together with the type string, so the same id can be liked under
     * different types. The Boolean result is defined by the implementation.
     */
    suspend fun changeLike(id: Int, type: String): Boolean

    suspend fun isExistLike(id: Int, type: String): Boolean

    /**
     * Suspend, yet it returns a Flow, so callers must be in a coroutine just to obtain the stream.
     */
    suspend fun isExistLikeFlow(id: Int, type: String): Flow<Boolean>

    suspend fun getLikedTracks(): List<Track>

    fun getLikedTracksFlow(): Flow<List<Track>>

    fun getLikedSelectionsFlow(): Flow<List<Selection>>

    /**
     * Only ids are emitted, filtered by the given type.
     */
    fun getLikedIdsFlow(type: String): Flow<List<Int>>

    suspend fun getCountRows(): Int

    /**
     * Clears likes of every type at once.
     */
    suspend fun deleteAll()

    fun getLikedArtistsFlow(): Flow<List<Artist>>

    fun getLikedAlbumsFlow(): Flow<List<Album>>

    suspend fun insertAll(likeEntities: List<LikeEntity>)

}
