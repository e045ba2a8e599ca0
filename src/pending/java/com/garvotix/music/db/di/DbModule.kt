/*
 * Builds the app's Room database as a Koin singleton and exposes each of its DAOs from it.
 * Resolution starts at the database definition, which needs an Application from the graph. Every
 * DAO definition then asks Koin for that StandaloneDB and reads one property off it. Each DAO is
 * bound twice, under its concrete class and under an interface, so consumers can depend on either.
 * The two bindings are separate definitions, and each runs the provider on its own.
 */
@file:JvmName("DbModule")

package com.garvotix.music.db.di

import android.app.Application
import androidx.room.Room
import com.garvotix.music.analytics.server.repository.local.IServerAnalyticLocalDataSource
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
import com.garvotix.music.db.dao_api.StingrayChannelsDaoApi
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.db.dao_api.UserPlaylistDaoApi
import org.koin.dsl.module

val module = module {
    fun provideDataBase(application:Application):StandaloneDB{
        // The file name fixes where the data lives, so changing it opens a new, empty database.
        // Room applies the listed migrations wherever a path exists between versions. For any
        // version pair without one, the destructive fallback drops and recreates the tables,
        // losing the stored rows.
        return Room.databaseBuilder(application,StandaloneDB::class.java,"go.music.db")
            .fallbackToDestructiveMigration()
            .addMigrations(MIGRATION_2_3,MIGRATION_3_4,MIGRATION_4_5,MIGRATION_5_6)
            .build()
    }

    fun provideCatalogDao(db:StandaloneDB): CatalogDao = db.catalogDao

    fun provideSelectionDao(db:StandaloneDB): SelectionDao = db.selectionDao

    fun provideArtistDao(db:StandaloneDB): ArtistDao = db.artistDao

    fun provideListenDao(db:StandaloneDB): ListenedDao = db.listenedDao

    fun provideAlbumDao(db:StandaloneDB): AlbumDao = db.albumDao

    fun provideUserPlaylistDao(db:StandaloneDB): UserPlaylistDao = db.userPlaylistDao

    fun provideTracksDao(db: StandaloneDB): TracksDao = db.tracksDao

    fun provideLikeDao(db: StandaloneDB): LikeDao = db.likeDao

    fun provideDownloadDao(db: StandaloneDB): DownloadDao = db.downloadDao

    fun provideStingrayDao(db:StandaloneDB): StingrayDao = db.stingrayDao

    // get() resolves Application, so Koin start-up must register one, or every DAO lookup below
    // fails when first requested.
    single {
        provideDataBase(get())
    }
    single {
        provideCatalogDao(get())
    }
    // Koin keys definitions by type, so this interface binding and the concrete one above do not
    // clash. Both reach the DAO through the same database singleton.
    single<CatalogDaoApi> {
        provideCatalogDao(get())
    }
    single {
        provideSelectionDao(get())
    }
    single<SelectionDaoApi> {
        provideSelectionDao(get())
    }
    single {
        provideArtistDao(get())
    }
    single<ArtistDaoApi> {
        provideArtistDao(get())
    }
    single {
        provideListenDao(get())
    }
    // The listen-history DAO also serves as the analytics local data source, so code typed to
    // IServerAnalyticLocalDataSource is backed by this database.
    single<IServerAnalyticLocalDataSource>{
        provideListenDao(get())
    }
    single {
        provideUserPlaylistDao(get())
    }
    single<UserPlaylistDaoApi> {
        provideUserPlaylistDao(get())
    }
    single {
        provideTracksDao(get())
    }
    single<TracksDaoApi> {
        provideTracksDao(get())
    }
    single {
        provideAlbumDao(get())
    }
    single<AlbumDaoApi> {
        provideAlbumDao(get())
    }
    single {
        provideLikeDao(get())
    }
    single<LikeDaoApi> {
        provideLikeDao(get())
    }

    single {
        provideDownloadDao(get())
    }
    single<DownloadDaoApi> {
        provideDownloadDao(get())
    }
    single {
        provideStingrayDao(get())
    }
    single<StingrayChannelsDaoApi> {
        provideStingrayDao(get())
    }
}
