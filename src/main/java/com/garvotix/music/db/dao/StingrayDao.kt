/*
 * Room DAO for the stingray_channels table. It reads every row once or as a Flow, and its inserts
 * replace any row with the same primary key.
 */
package com.garvotix.music.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garvotix.music.db.entity.StingrayChannelEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface StingrayDao {

    @Query("SELECT * FROM $TABLE_NAME")
    suspend fun getStingrayChannels(): List<StingrayChannelEntity>

    /**
     * Room re-runs this query and emits the whole list again each time the table changes.
     */
    @Query("SELECT * FROM $TABLE_NAME")
    fun getStingrayChannelsFlow(): Flow<List<StingrayChannelEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(stingrayChannel: StingrayChannelEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(stingrayChannels: List<StingrayChannelEntity>)

    companion object {
        // Both queries interpolate this name, so it must match the entity's table name.
        const val TABLE_NAME = "stingray_channels"
    }
}
