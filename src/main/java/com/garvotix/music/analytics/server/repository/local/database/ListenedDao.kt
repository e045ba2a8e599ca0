/*
 * Room access for the "listened" table: read every row, insert a batch, and delete a batch by
 * primary key.
 */
package com.garvotix.music.analytics.server.repository.local.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ListenedDao {
    @Query("DELETE from listened where id in (:ids)")
    suspend fun deleteAllByIds(ids: List<Int>)

    @Query("SELECT * from listened")
    suspend fun getAll(): List<ListenedTrackEntity>

    /**
     * With IGNORE, a row whose primary key already exists is skipped silently instead of replacing
     * the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(listenedTracks: List<ListenedTrackEntity>)
}
