/*
 * Koin module that registers the album stack as singletons. The manager wraps the repository, and
 * the repository combines remote and local data sources with database mappers and like storage.
 * Each definition resolves its dependencies through get() when it is first requested, so the order
 * of declarations in the block does not matter. However, ServiceApi, Prefs, the DAOs, DBMappersApi
 * and ITrackLocalDataSource must each be provided by some loaded module, or resolution fails at
 * runtime.
 */
package com.garvotix.music.album.di

import com.garvotix.music.album.AlbumManager
import com.garvotix.music.album.IAlbumManager
import com.garvotix.music.album.repository.AlbumRepository
import com.garvotix.music.album.repository.IAlbumRepository
import com.garvotix.music.album.repository.datasource.AlbumLocalDataSource
import com.garvotix.music.album.repository.datasource.AlbumRemoteDataSource
import com.garvotix.music.album.repository.datasource.IAlbumLocalDataSource
import com.garvotix.music.album.repository.datasource.IAlbumRemoteDataSource
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao.AlbumDao
import com.garvotix.music.db.dao.ArtistDao
import com.garvotix.music.db.dao.TracksDao
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.repository.mappers.db.api.DBMappersApi
import com.garvotix.music.service.api.ServiceApi
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource

import org.koin.dsl.module

object AlbumModule {
    val module = module {
        // Each definition is bound to its interface type, so callers must inject IAlbumManager
        // rather than AlbumManager. Every injection receives the same instance.
        single<IAlbumManager> {
            AlbumManager(albumRepository = get<IAlbumRepository>())
        }

        single<IAlbumRemoteDataSource> {
            AlbumRemoteDataSource(
                serviceApi = get<ServiceApi>(),
                prefs = get<Prefs>()
            )
        }

        single<IAlbumLocalDataSource> {
            AlbumLocalDataSource(
                albumDao = get<AlbumDao>(),
                trackLocalDataSource = get<ITrackLocalDataSource>(),
                downloadDaoApi = get<DownloadDaoApi>(),
                tracksDao = get<TracksDao>(),
                artistDao = get<ArtistDao>()
            )
        }

        single<IAlbumRepository> {
            AlbumRepository(
                remoteDataSource = get<IAlbumRemoteDataSource>(),
                localDataSource = get<IAlbumLocalDataSource>(),
                dbMapperApi = get<DBMappersApi>(),
                likeDaoApi = get<LikeDaoApi>()
            )
        }
    }
}
