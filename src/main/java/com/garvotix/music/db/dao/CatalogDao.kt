/*
 * Reads and maintains showcases, each grouped with its selections, and looks up a selection id by
 * its system name.
 */
package com.garvotix.music.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garvotix.music.db.entity.ShowCaseEntity
import com.garvotix.music.db.relation.ShowCaseWithSelections

import kotlinx.coroutines.flow.Flow

@Dao
interface CatalogDao : BaseDao {

    /**
     * Emits the full showcase list ordered by id, and again after each change to the queried
     * tables.
     */
    @Transaction
    @Query("SELECT * FROM showcase order by id")
    fun getSelectionGroup(): Flow<List<ShowCaseWithSelections>>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(showCaseEntity: ShowCaseEntity)

    /**
     * LIMIT 1 caps the result at one id; an empty list means no selection has that sysName. Called
     * without an argument, it looks up the default name.
     */
    @Query("SELECT id FROM selection WHERE sysName = :sysName LIMIT 1")
    fun getSelectionOfSejcasSlusaut(sysName: String = "sejcas_slusaut2"): List<Int>

    /**
     * Deletes every showcase whose id is not in ids, so the listed ones are kept. For ids [1, 2]
     * with showcases 1, 2 and 3 stored, only showcase 3 is removed.
     */
    @Query("DELETE FROM $SHOWCASE_TABLE_NAME WHERE id NOT IN (:ids)")
    suspend fun deleteShowcasesByIds(ids: List<Int>)
    @Transaction
    @Query("SELECT * FROM showcase")
    suspend fun getAllShowCases(): List<ShowCaseWithSelections>

    /**
     * The getter is a blocking query that runs again on each access.
     */
    @get:Query("select count(*) from showcase")
    val countShowCases: Int

    companion object {
        const val SHOWCASE_TABLE_NAME = "showcase"
    }
}
