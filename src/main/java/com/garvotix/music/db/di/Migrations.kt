package com.garvotix.music.db.di

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The schema steps of the catalogue database (StandaloneDB), as its tables changed:
 * 3 brought the positioned link tables, 4 the listened tracks and showcases, 5 dropped the showcase tracks,
 * 6 added the artists' popular tracks.
 */
val MIGRATION_2_3: Migration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS selection_with_tracks")
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS selection_with_tracks (`position` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, `selectionId` INTEGER NOT NULL, PRIMARY KEY(`position`, `trackId`, `selectionId`))"
        )
        database.execSQL("DROP TABLE IF EXISTS showcase_with_selections")
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS showcase_with_selections (`position` INTEGER NOT NULL, `showCaseId` INTEGER NOT NULL, `selectionId` INTEGER NOT NULL, PRIMARY KEY(`position`, `showCaseId`, `selectionId`))"
        )
        database.execSQL("DROP TABLE IF EXISTS showcase_with_tracks")
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS showcase_with_tracks (`position` INTEGER NOT NULL, `showCaseId` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, PRIMARY KEY(`position`, `showCaseId`, `trackId`))"
        )
    }
}

val MIGRATION_3_4: Migration = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS listened_track")
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS listened_track (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackId` INTEGER NOT NULL, `listened` INTEGER NOT NULL, `listenAt` INTEGER NOT NULL, `isOnline` INTEGER NOT NULL, `sourceId` INTEGER, `sourceType` TEXT, `sourceSysName` TEXT)"
        )
        database.execSQL("DROP TABLE IF EXISTS showcase")
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS showcase (`showCaseId` INTEGER NOT NULL, `templateTypeId` INTEGER NOT NULL, `names` TEXT NOT NULL, `sysName` TEXT NOT NULL, PRIMARY KEY(`showCaseId`))"
        )
    }
}

val MIGRATION_4_5: Migration = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("DROP TABLE IF EXISTS `showcase_with_tracks`")
    }
}

val MIGRATION_5_6: Migration = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `artist_with_popular_track` (`position` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, `artistId` INTEGER NOT NULL, PRIMARY KEY(`position`, `trackId`, `artistId`))"
        )
    }
}
