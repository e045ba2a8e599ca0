/*
 * Schema migrations for the saved-tracks database. Each adds one NOT NULL integer column with
 * default 0 to saved_track, so rows that existed before the upgrade read as not favorite and with
 * timestamp 0.
 */
@file:JvmName("SavedTracksDatabaseKt")

package kz.meltetra.music.data.impl.local.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE saved_track ADD COLUMN favorite INTEGER DEFAULT 0 NOT NULL")
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE saved_track ADD COLUMN create_timestamp INTEGER DEFAULT 0 NOT NULL")
    }
}
