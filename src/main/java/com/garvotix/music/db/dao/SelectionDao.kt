/*
 * Room DAO that reads selections through the showcase_with_selections join table and writes
 * selection and track rows. Every insert replaces an existing row that has the same primary key.
 */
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
    SELECT s.* FROM selection s 
    INNER JOIN showcase_with_selections sas ON sas.selectionId = s.id 
    WHERE sas.showCaseId IN (:ids)
"""
    )
    /**
     * The ids are matched against showCaseId, not against selection ids. There is no DISTINCT, so
     * a selection linked to two of the given showcases comes back twice. The method is not
     * suspend, so it blocks the calling thread.
     */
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
