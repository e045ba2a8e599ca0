/*
 * Room DAO that writes and deletes rows in the tracks table. Conflicts are resolved either by
 * replacing the stored row or by keeping it.
 */
package com.garvotix.music.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garvotix.music.track.model.dao.TrackEntity

@Dao
interface TracksDao : BaseDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(track: List<TrackEntity>)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(track: TrackEntity)

    /**
     * With IGNORE, rows whose key already exists are left as stored. REPLACE in insertAll instead
     * deletes the old row and inserts the new one.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllWithIgnore(track: List<TrackEntity>)

    /**
     * If no row has this id, nothing is deleted and no error is raised.
     */
    @Transaction
    @Query("DELETE FROM $TRACKS_TABLE_NAME WHERE id = :trackId")
    suspend fun delete(trackId: Int)

    companion object {
        const val TRACKS_TABLE_NAME = "tracks"
    }
}
