/*
 * Writes artist rows and updates an artist's cover URL.
 */
package com.garvotix.music.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garvotix.music.artist.modal.dao.ArtistEntity

@Dao
interface ArtistDao : BaseDao {

    /**
     * All three inserts use IGNORE, so an artist already stored is never overwritten;
     * updateArtistCoverUrl is the shown way to change a stored artist's cover.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(artistFull: ArtistEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(artistList: List<ArtistEntity>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllOrIgnore(artistList: List<ArtistEntity>)
    @Query("UPDATE $ARTISTS_TABLE_NAME SET coverUrl = :coverUrl where id = :id")
    suspend fun updateArtistCoverUrl(id: Int, coverUrl: String)

    companion object {
        const val ARTISTS_TABLE_NAME = "artist"
    }
}
