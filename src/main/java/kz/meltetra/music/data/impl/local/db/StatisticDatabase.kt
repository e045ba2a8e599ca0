/*
 * Separate Room database at version 1, holding only the listening statistic rows, which are
 * reached through its single DAO.
 */
package kz.meltetra.music.data.impl.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import kz.meltetra.music.data.impl.local.db.dao.StatisticItemDao
import kz.meltetra.music.data.impl.local.db.entity.StatisticItem

@Database(
    entities = [StatisticItem::class],
    version = 1,
    exportSchema = false
)
abstract class StatisticDatabase : RoomDatabase() {

    abstract val statisticItemDao: StatisticItemDao

}
