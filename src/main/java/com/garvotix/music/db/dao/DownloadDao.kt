/*
 * Records which entities the user has downloaded, as one row per entityId and type, and answers
 * membership and count queries for them. The same id can be stored under different types, so every
 * read, check and delete filters on both fields.
 */
package com.garvotix.music.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garvotix.music.db.entity.DownloadEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadDao {
    /**
     * Returns only those of ids that are downloaded for the type. For ids [1, 2, 3] with only 2
     * downloaded, it emits [2].
     */
    @Query("SELECT entityId FROM $USER_DOWNLOADS_TABLE_NAME where entityId in (:ids) AND type = :type")
    fun getDownloadIds(ids: List<Int>, type: String): Flow<List<Int>?>

    /**
     * Counts how many of ids are downloaded for the type, so it equals the input size only when
     * all of them are.
     */
    @Query("SELECT count(*) FROM $USER_DOWNLOADS_TABLE_NAME where entityId in (:ids) AND type = :type")
    fun getCountDownloadFlow(ids: List<Int>, type: String): Flow<Int>

    @Query("SELECT count(*) FROM $USER_DOWNLOADS_TABLE_NAME where entityId in (:ids) AND type = :type")
    suspend fun getCountDownload(ids: List<Int>, type: String): Int

    /**
     * Same name, but without an id filter it emits every downloaded id of the type.
     */
    @Query("SELECT entityId FROM $USER_DOWNLOADS_TABLE_NAME where  type = :type")
    fun getDownloadIds(type: String): Flow<List<Int>?>

    /**
     * exists yields 0 or 1, which Room maps to false or true.
     */
    @Query(
        "SELECT exists(SELECT * FROM $USER_DOWNLOADS_TABLE_NAME " +
                "WHERE entityId = :id AND type = :type)"
    )
    fun isDownloadedFlow(id: Int, type: String): Flow<Boolean>

    @Query(
        "SELECT exists(SELECT * FROM $USER_DOWNLOADS_TABLE_NAME " +
                "WHERE entityId = :id AND type = :type)"
    )
    suspend fun isDownloaded(id: Int, type: String): Boolean

    /**
     * REPLACE overwrites a row whose key clashes instead of failing, so repeating an insert does
     * not throw.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(downloadEntity: DownloadEntity)

    /**
     * Removes only the row matching both id and type; the same id under another type stays.
     */
    @Query("DELETE FROM $USER_DOWNLOADS_TABLE_NAME WHERE entityId = :id AND type = :type")
    suspend fun delete(id: Int, type: String)

    companion object {
        const val USER_DOWNLOADS_TABLE_NAME = "user_downloads"
    }
}
