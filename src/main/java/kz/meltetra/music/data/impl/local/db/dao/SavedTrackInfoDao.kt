/*
 * Room queries over saved_track_info, whose per-track load status columns decide which rows count
 * as pending and which are shown to observers.
 */
package kz.meltetra.music.data.impl.local.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo

@Dao
interface SavedTrackInfoDao {
    @Query("SELECT * FROM saved_track_info WHERE id = :id")
    fun getById(id: String): Maybe<SavedTrackInfo>

    @Query("SELECT * FROM saved_track_info WHERE id = :id")
    fun getByIdSimple(id: String): SavedTrackInfo?

    @Query(
        """
        SELECT * FROM saved_track_info WHERE id IN (:ids)
        """
    )
    fun getByIds(ids: List<String>): Single<List<SavedTrackInfo>>

    /**
     * Picks one row whose music, image or big image is still loading (0) or has failed (-1), so
     * rows with status -2 are never picked. With no ORDER BY, which matching row comes back is not
     * fixed.
     */
    @Query(
        """
        SELECT * FROM saved_track_info WHERE musicLoadStatus = 0 or musicLoadStatus = -1 
        or imageLoadStatus = 0 or imageLoadStatus = -1 or bigImageLoadStatus = 0 or bigImageLoadStatus = -1 
        LIMIT 1
        """
    )
    fun getNotLoadedItem(): Maybe<SavedTrackInfo>

    /**
     * Leaves out rows whose music is still loading, so loaded, failed and -2 rows are emitted.
     */
    @Query(
        """
        SELECT * FROM saved_track_info WHERE id IN (:ids) AND musicLoadStatus != 0
        """
    )
    fun observeByIds(ids: List<String>): Observable<List<SavedTrackInfo>>

    @Query(
        """
        SELECT COUNT(id) FROM saved_track_info WHERE id = :id AND musicLoadStatus != 0
        """
    )
    /**
     * Emits 0 or 1, since id is the primary key.
     */
    fun observeById(id: String): Observable<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(infoDao: SavedTrackInfo): Completable

    @Query("DELETE FROM saved_track_info WHERE id = :trackId")
    fun deleteById(trackId: String): Completable
}
