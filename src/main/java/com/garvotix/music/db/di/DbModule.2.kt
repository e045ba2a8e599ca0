/*
 * Builds the app's single Room database, named "standalone_db", and registers it, its DAOs and the
 * DAO-backed API classes with Koin. Four hand-written migrations move an existing file from schema
 * version 2 up to 6, one step at a time, by dropping and recreating or adding tables. Koin creates
 * each single on first request. Each API implementation resolves its constructor arguments by type
 * from the DAO singles. Every DAO therefore comes from the same StandaloneDB instance.
 */
package com.garvotix.music.db.di

import android.app.Application
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garvotix.music.analytics.server.repository.local.IServerAnalyticLocalDataSource
import com.garvotix.music.analytics.server.repository.local.ServerAnalyticLocalDataSource
import com.garvotix.music.analytics.server.repository.local.database.ListenedDao
import com.garvotix.music.db.StandaloneDB
import com.garvotix.music.db.dao.AlbumDao
import com.garvotix.music.db.dao.ArtistDao
import com.garvotix.music.db.dao.CatalogDao
import com.garvotix.music.db.dao.DownloadDao
import com.garvotix.music.db.dao.LikeDao
import com.garvotix.music.db.dao.SelectionDao
import com.garvotix.music.db.dao.StingrayDao
import com.garvotix.music.db.dao.TracksDao
import com.garvotix.music.db.dao.UserPlaylistDao
import com.garvotix.music.db.dao_api.AlbumDaoApi
import com.garvotix.music.db.dao_api.ArtistDaoApi
import com.garvotix.music.db.dao_api.CatalogDaoApi
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.db.dao_api.SelectionDaoApi
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.db.dao_api.UserPlaylistDaoApi
import com.garvotix.music.db.impl.AlbumDaoApiImpl
import com.garvotix.music.db.impl.ArtistDaoApiImpl
import com.garvotix.music.db.impl.CatalogDaoApiImpl
import com.garvotix.music.db.impl.DownloadDaoApiImpl
import com.garvotix.music.db.impl.LikeDaoApiImpl
import com.garvotix.music.db.impl.SelectionDaoApiImpl
import com.garvotix.music.db.impl.TracksDaoApiImpl
import com.garvotix.music.db.impl.UserPlaylistDaoApiImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

object DbModule {

    /**
     * Recreates three join tables, so any rows they held are discarded. Each primary key includes
     * position, so the same track may appear twice in one selection at different positions, such
     * as (0, 7, 1) and (3, 7, 1).
     */
    private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Each drop comes before its create because CREATE TABLE IF NOT EXISTS would silently
            // keep an older table with a different column layout.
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

    /**
     * The listened_track and showcase tables are rebuilt empty. listened_track gets an
     * autoincrement id, and its three source columns accept NULL.
     */
    private val MIGRATION_3_4: Migration = object : Migration(3, 4) {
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

    /**
     * Room runs the steps in sequence, so a version 2 database upgraded to 5 creates
     * showcase_with_tracks in the first step and then drops it in this one.
     */
    private val MIGRATION_4_5: Migration = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS `showcase_with_tracks`")
        }
    }

    /**
     * Only adds a table, leaving existing data untouched. The IF NOT EXISTS clause makes the step
     * a no-op for that table if it already exists.
     */
    private val MIGRATION_5_6: Migration = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS 'artist_with_popular_track' (`position` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, `artistId` INTEGER NOT NULL, PRIMARY KEY(`position`, `trackId`, `artistId`))"
            )
        }
    }

    /**
     * Migrations are registered but no destructive fallback is set. Opening a database whose
     * stored version has no migration path to the current schema, for example version 1, makes
     * Room throw instead of wiping the file.
     */
    val module = module {
        // Builds the Room database with all schema migrations registered
        fun provideDataBase(application: Application): StandaloneDB =
            Room.databaseBuilder(application, StandaloneDB::class.java, "standalone_db")
                .addMigrations(MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
                .build()

        // Each provider only reads a DAO property of the database passed in, so every DAO shares
        // that database's connection.
        fun provideCatalogDao(database: StandaloneDB): CatalogDao = database.catalogDao
        fun provideTracksDao(database: StandaloneDB): TracksDao = database.tracksDao
        fun provideLikeDao(database: StandaloneDB): LikeDao = database.likeDao
        fun provideAlbumDao(database: StandaloneDB): AlbumDao = database.albumDao
        fun provideArtistDao(database: StandaloneDB): ArtistDao = database.artistDao
        fun provideSelectionDao(database: StandaloneDB): SelectionDao = database.selectionDao
        fun provideUserPlaylistDao(database: StandaloneDB): UserPlaylistDao = database.userPlaylistDao
        fun provideListenedDao(database: StandaloneDB): ListenedDao = database.listenedDao
        fun provideDownloadDao(database: StandaloneDB): DownloadDao = database.downloadDao
        fun provideStingrayDao(database: StandaloneDB): StingrayDao = database.stingrayDao

        // A single keeps one database per Koin container. building the database with Room does not
        // open the file; the migrations run on first real access.
        single<StandaloneDB> { provideDataBase(androidApplication()) }

        // Each get<StandaloneDB>() resolves to the one database single declared above rather than
        // building a new one.
        single { provideCatalogDao(get<StandaloneDB>()) }
        single { provideTracksDao(get<StandaloneDB>()) }
        single { provideLikeDao(get<StandaloneDB>()) }
        single { provideAlbumDao(get<StandaloneDB>()) }
        single { provideArtistDao(get<StandaloneDB>()) }
        single { provideSelectionDao(get<StandaloneDB>()) }
        single { provideUserPlaylistDao(get<StandaloneDB>()) }
        single { provideListenedDao(get<StandaloneDB>()) }
        single { provideDownloadDao(get<StandaloneDB>()) }
        single { provideStingrayDao(get<StandaloneDB>()) }

        // Each untyped get() resolves by the constructor parameter's declared type. Adding a
        // parameter whose type is not registered in a loaded module makes resolution fail when the
        // instance is first requested.
        single<CatalogDaoApi> { CatalogDaoApiImpl(get(), get()) }
        single<SelectionDaoApi> { SelectionDaoApiImpl(get(), get(), get(), get()) }
        single<ArtistDaoApi> { ArtistDaoApiImpl(get(), get()) }
        // Registered under the interface type, so consumers must ask for
        // IServerAnalyticLocalDataSource rather than the concrete class.
        single<IServerAnalyticLocalDataSource> { ServerAnalyticLocalDataSource(get()) }
        single<UserPlaylistDaoApi> { UserPlaylistDaoApiImpl(get(), get(), get(), get()) }
        single<TracksDaoApi> { TracksDaoApiImpl(get(), get()) }
        single<AlbumDaoApi> { AlbumDaoApiImpl(get(), get()) }
        // The five dependencies are matched to LikeDaoApiImpl's parameter types, not to their
        // order here. Two parameters of the same type would both receive the same singleton.
        single<LikeDaoApi> {
            LikeDaoApiImpl(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        // Like every binding in this module, this is created lazily on first request and shared
        // for the container's lifetime.
        single<DownloadDaoApi> {
            DownloadDaoApiImpl(
                get(),
                get()
            )
        }
    }
}
