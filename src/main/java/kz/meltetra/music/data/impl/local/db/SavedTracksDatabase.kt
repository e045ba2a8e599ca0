/*
 * Room database holding saved tracks and their download info, with one DAO per table; version 3 is
 * the version that MIGRATION_2_3 upgrades to.
 */
package kz.meltetra.music.data.impl.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import kz.meltetra.music.data.impl.local.db.dao.SavedTrackDao
import kz.meltetra.music.data.impl.local.db.dao.SavedTrackInfoDao
import kz.meltetra.music.data.impl.local.db.entity.SavedTrack
import kz.meltetra.music.data.impl.local.db.entity.SavedTrackInfo

@Database(
    entities = [SavedTrack::class, SavedTrackInfo::class],
    version = 3,
    exportSchema = false
)
abstract class SavedTracksDatabase : RoomDatabase() {

    abstract val savedTrackDao: SavedTrackDao

    abstract val savedTrackInfoDao: SavedTrackInfoDao

}
