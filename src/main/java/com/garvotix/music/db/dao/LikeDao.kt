/*
 * Stores the user's likes as rows of entityId and type and exposes them as id lists, existence
 * checks and counts. Each comes as a suspend or blocking call, or as a Flow that re-emits on
 * changes.
 */
package com.garvotix.music.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garvotix.music.db.entity.LikeEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface LikeDao {

    @Query("SELECT entityId FROM $USER_LIKES_TABLE_NAME where type = :type")
    fun getLikedIdsFlow(type: String): Flow<List<Int>>

    /**
     * Blocking read on the calling thread, unlike the Flow form above.
     */
    @Query("SELECT entityId FROM $USER_LIKES_TABLE_NAME where type = :type")
    fun getLikedIds(type: String): List<Int>

    /**
     * Emits every like row for the id and type; an empty list means the entity is not liked.
     */
    @Query("SELECT * FROM $USER_LIKES_TABLE_NAME where entityId = :id AND type = :type")
    fun getRowsById(id: Int, type: String): Flow<List<LikeEntity>>


    @Query(
        "SELECT exists( SELECT * FROM $USER_LIKES_TABLE_NAME " +
                "WHERE entityId = :id AND type = :type)"
    )
    fun isExistLikeFlow(id: Int, type: String): Flow<Boolean>

    @Query(
        "SELECT exists( SELECT * FROM $USER_LIKES_TABLE_NAME " +
                "WHERE entityId = :id AND type = :type)"
    )
    suspend fun isExistLike(id: Int, type: String): Boolean

    /**
     * REPLACE lets a repeated like overwrite the clashing row instead of raising an error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(likeEntity: LikeEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(likeEntities: List<LikeEntity>)

    /**
     * Removes only the like matching both id and type.
     */
    @Query("DELETE FROM $USER_LIKES_TABLE_NAME WHERE entityId = :id AND type = :type")
    suspend fun delete(id: Int, type: String)

    /**
     * Clears likes of every type, so getCountRows, which also counts across all types, returns 0
     * right after.
     */
    @Query("delete from $USER_LIKES_TABLE_NAME")
    suspend fun deleteAll()

    @Query("Select count(*) from $USER_LIKES_TABLE_NAME")
    suspend fun getCountRows(): Int
    companion object {
        const val USER_LIKES_TABLE_NAME = "user_likes"
    }
}
