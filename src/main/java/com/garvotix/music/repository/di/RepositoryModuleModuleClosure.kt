/*
 * Registers the repository layer's singletons in a Koin module when the object is invoked with
 * that module. Each `single` binds an interface to one shared instance per Koin container, either
 * through a separately defined definition object or through an inline lambda that pulls its
 * constructor arguments with `get`. Except for `AuthorizeApi`, these definitions run only when
 * their type is first requested. Declaration order therefore does not have to follow dependency
 * order, but every type requested through `get` must be registered in some loaded module.
 */
package com.garvotix.music.repository.di

import com.garvotix.music.analytics.server.repository.local.IServerAnalyticLocalDataSource
import com.garvotix.music.analytics.server.repository.remote.ServerAnalyticRemoteDataSource
import com.garvotix.music.app_entities.mappers.api.AppEntitiesMapperApi
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.db.dao.AlbumDao
import com.garvotix.music.db.dao.TracksDao
import com.garvotix.music.db.dao_api.AlbumDaoApi
import com.garvotix.music.db.dao_api.ArtistDaoApi
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.db.dao_api.SelectionDaoApi
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.repository.api.ArtistApi
import com.garvotix.music.repository.api.AuthorizeApi
import com.garvotix.music.repository.api.CatalogApi
import com.garvotix.music.repository.api.DownloadApi
import com.garvotix.music.repository.api.FavoritesApi
import com.garvotix.music.repository.api.IServerAnalyticRemoteDataSource
import com.garvotix.music.repository.api.PayApi
import com.garvotix.music.repository.api.PlayerApi
import com.garvotix.music.repository.api.ProductApi
import com.garvotix.music.repository.api.SearchApi
import com.garvotix.music.repository.api.SelectionApi
import com.garvotix.music.repository.api.StingrayChannelsRepository
import com.garvotix.music.repository.api.UserPlaylistsApi
import com.garvotix.music.repository.api.UserRepository
import com.garvotix.music.repository.impl.ArtistApiImpl
import com.garvotix.music.repository.impl.ProductApiImpl
import com.garvotix.music.repository.mappers.db.api.DBMappersApi
import com.garvotix.music.service.api.ServiceApi
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource

import org.koin.core.module.Module

/**
 * Implementing `Function1<Module, Unit>` lets this object be passed anywhere a `(Module) -> Unit`
 * configuration block is accepted, without a separate lambda.
 */
internal object RepositoryModuleModuleClosure : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // The authorization repository is always created eagerly at start.
        module.single<AuthorizeApi>(createdAtStart = true, definition = RepositoryModuleModuleClosure1x1)

        module.single<FavoritesApi>(definition = RepositoryModuleModuleClosure1x2)

        module.single<PayApi>(definition = RepositoryModuleModuleClosure1x3)

        module.single<CatalogApi>(definition = RepositoryModuleModuleClosure1x4)

        module.single<SelectionApi>(definition = RepositoryModuleModuleClosure1x5)

        module.single<SearchApi>(definition = RepositoryModuleModuleClosure1x6)

        // `ProductApiImpl` takes its arguments in this exact positional order. It needs
        // `DBMappersApi`, which is declared lower in this function; that works because the lambda
        // runs only on first request, after all definitions are loaded.
        module.single<ProductApi> {
            ProductApiImpl(
                get<Prefs>(),
                get<LikeDaoApi>(),
                get<TracksDaoApi>(),
                get<AlbumDaoApi>(),
                get<SelectionDaoApi>(),
                get<ArtistDaoApi>(),
                get<DBMappersApi>(),
                get<ServiceApi>(),
            )
        }

        // The bound interface comes from the repository API package, while the implementation and
        // its local data source come from the analytics package, so callers depend only on the
        // interface.
        module.single<IServerAnalyticRemoteDataSource> {
            ServerAnalyticRemoteDataSource(
                get<Prefs>(),
                get<ServiceApi>(),
                get<IServerAnalyticLocalDataSource>(),
            )
        }

        // This lambda requests the concrete `TracksDao` and `AlbumDao` types rather than their
        // `*Api` interfaces. Koin resolves by exact type, so definitions for those concrete
        // classes must exist, or resolution fails when `ArtistApi` is first requested.
        module.single<ArtistApi> {
            ArtistApiImpl(
                get<Prefs>(),
                get<ArtistDaoApi>(),
                get<TracksDao>(),
                get<AlbumDao>(),
                get<AppEntitiesMapperApi>(),
                get<ServiceApi>(),
                get<DownloadDaoApi>(),
                get<ITrackLocalDataSource>(),
            )
        }

        module.single<UserPlaylistsApi>(definition = RepositoryModuleModuleClosure1x10)

        module.single<PlayerApi>(definition = RepositoryModuleModuleClosure1x11)

        module.single<DownloadApi>(definition = RepositoryModuleModuleClosure1x12)

        module.single<DBMappersApi>(definition = RepositoryModuleModuleClosure1x13)

        module.single<UserRepository>(definition = RepositoryModuleModuleClosure1x14)

        module.single<StingrayChannelsRepository>(definition = RepositoryModuleModuleClosure1x15)
    }
}
