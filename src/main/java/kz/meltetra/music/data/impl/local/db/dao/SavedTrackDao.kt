/*
 * Room queries over saved_track. Lookups by id return Rx types, paging and count come in both
 * reactive and blocking forms, and favorite flags are written as the integers 0 or 1.
 */
package kz.meltetra.music.data.impl.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.local.db.entity.SavedTrack

@Dao
interface SavedTrackDao {
    @Query("SELECT * FROM saved_track WHERE id = :id")
    fun getById(id: String): Maybe<SavedTrack>

    @Query("SELECT * FROM saved_track WHERE id IN (:ids)")
    fun getByIds(ids: List<String>): Single<List<SavedTrack>>

    @Query("SELECT * FROM saved_track WHERE id IN (:ids)")
    fun observeByIds(ids: List<String>): Observable<List<SavedTrack>>

    /**
     * Newest first; rows carried over by MIGRATION_2_3 have create_timestamp 0, so they come last
     * here and first in the ascending query below.
     */
    @Query("SELECT * FROM saved_track ORDER BY create_timestamp DESC LIMIT :count OFFSET :offset")
    fun getWithLimitAndOffsetDescending(count: Int, offset: Int = 0): List<SavedTrack>

    @Query("SELECT * FROM saved_track ORDER BY create_timestamp LIMIT :count OFFSET :offset")
    fun getWithLimitAndOffset(count: Int, offset: Int = 0): List<SavedTrack>

    @Query("SELECT COUNT(*) from saved_track")
    fun observeCount(): Observable<Int>

    @Query("SELECT COUNT(*) from saved_track")
    fun getCount(): Int

    /**
     * REPLACE means that saving a track whose id already exists overwrites the whole row,
     * including its favorite flag and timestamp.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(track: SavedTrack): Completable

    @Query("DELETE FROM saved_track WHERE id = :trackId")
    fun deleteById(trackId: String): Completable

    @Query("UPDATE saved_track SET favorite = :favorite WHERE id = :id")
    fun updateFavoriteById(id: String, favorite: Int): Completable

    @Query("UPDATE saved_track SET favorite = :favorite WHERE id = :id")
    fun updateFavoriteByIdSimple(id: String, favorite: Int)

    @Query("UPDATE saved_track SET favorite = 0")
    fun clearFavorites(): Completable

    /**
     * Runs all updates in one transaction and touches only ids in idsToUpdate; for example,
     * idsToUpdate [a, b] with idsInFavorites [b] sets a to 0 and b to 1.
     */
    @Transaction
    fun updateFavorites(idsToUpdate: List<String>, idsInFavorites: List<String>) {
        idsToUpdate.forEach { savedId ->
            updateFavoriteByIdSimple(savedId, if (idsInFavorites.contains(savedId)) 1 else 0)
        }
    }
}
