/*
 * Room data-access interface that pages, looks up, upserts and deletes listening-statistic rows,
 * returning RxJava streams.
 */
package kz.meltetra.music.data.impl.local.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.data.impl.local.db.entity.StatisticItem

@Dao
interface StatisticItemDao {

    /**
     * Pages rows oldest first; with the default offset of 0 it reads the first page.
     */
    @Query("SELECT * FROM statistic_item ORDER BY timestamp ASC LIMIT :limit OFFSET :offset")
    fun getListWithOffsetAndLimit(limit: Int, offset: Int = 0): Single<List<StatisticItem>>

    /**
     * Matches trackId and timestamp exactly; the Maybe completes empty when no row matches.
     */
    @Query("SELECT * FROM statistic_item WHERE trackId = :trackId AND timestamp = :dateListen")
    fun getByIdAndDate(trackId: String, dateListen: Long): Maybe<StatisticItem>

    /**
     * A conflicting key overwrites the existing row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(item: StatisticItem): Completable

    /**
     * Rows are matched by primary key.
     */
    @Delete
    fun delete(items: List<StatisticItem>): Completable

}
