package com.garvotix.music.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garvotix.music.db.entity.SelectionEntity
import com.garvotix.music.track.model.dao.TrackEntity

@Dao
interface SelectionDao : BaseDao {

    @Transaction
    @Query(
        """
    SELECT s.id, s.description, s.name, s.is_generated_date, 
           s.selection_date, s.tracks_count, s.duration, 
           s.cover_url, s.picture_sizes_url, s.updated_at, s.is_hi_f_i 
    FROM selections s 
    INNER JOIN showcases_and_selections sas ON sas.selection_id = s.id 
    WHERE sas.showcase_id IN (:ids)
"""
    )
    fun getSelectionsByIds(ids: List<Int>): List<SelectionEntity>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(selectionDBEntities: List<SelectionEntity>)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(selectionEntity: SelectionEntity)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(track: TrackEntity)

}
