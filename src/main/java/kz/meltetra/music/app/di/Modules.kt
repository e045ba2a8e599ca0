package kz.meltetra.music.app.di

import com.garterix.device.data.PermissionRepository
import com.garterix.device.data.ResourcesManager
import com.garterix.device_impl.data.PermissionRepositoryImpl
import com.garterix.device_impl.data.ResourcesManagerImpl
import kz.meltetra.music.domain.impl.interactor.*
import kz.meltetra.music.domain.interactor.*
import kz.meltetra.music.domain.player.impl.CacheInteractorImpl
import kz.meltetra.music.domain.player.impl.PlayerControlInteractorImpl
import kz.meltetra.music.domain.player.impl.PlayerInteractorImpl
import kz.meltetra.music.domain.player.impl.PlayerQueueInteractorImpl
import kz.meltetra.music.domain.player.impl.PlayerStateInteractorImpl
import kz.meltetra.music.domain.player.impl.PlayerStreamInteractorImpl
import kz.meltetra.music.domain.player.impl.service.CacheManager
import kz.meltetra.music.domain.player.impl.service.Player
import kz.meltetra.music.player.interactor.*
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.binds
import org.koin.dsl.module

val deviceModule = module {
    singleOf(::ResourcesManagerImpl) { bind<ResourcesManager>() }
    singleOf(::PermissionRepositoryImpl) { bind<PermissionRepository>() }
}

val domainModule = module {
    singleOf(::AlbumDetailsContentInteractorImpl) { bind<AlbumDetailsContentInteractor>() }
    singleOf(::ArtistDetailsContentInteractorImpl) { bind<ArtistDetailsContentInteractor>() }
    singleOf(::ArtistsContentInteractorImpl) { bind<ArtistsContentInteractor>() }
    singleOf(::AuthInteractorImpl) { bind<AuthInteractor>() }
    singleOf(::CatalogueContentInteractorImpl) { bind<CatalogueContentInteractor>() }
    singleOf(::CollectionInteractorImpl) { bind<CollectionInteractor>() }
    singleOf(::FavoritesInteractorImpl) { bind<FavoriteInteractor>() }
    singleOf(::FavoritesPageInteractorImpl) { bind<FavoritesPageInteractor>() }
    singleOf(::FlowsContentInteractorImpl) { bind<FlowsContentInteractor>() }
    singleOf(::GenreDetailsContentInteractorImpl) { bind<GenreDetailsContentInteractor>() }
    singleOf(::GenresContentInteractorImpl) { bind<GenresContentInteractor>() }
    singleOf(::MainTabContentInteractorImpl) { bind<MainTabContentInteractor>() }
    singleOf(::NewTracksContentInteractorImpl) { bind<NewTracksContentInteractor>() }
    singleOf(::ProfileInteractorImpl) { bind<ProfileInteractor>() }
    singleOf(::RecommendationsContentInteractorImpl) { bind<RecommendationsContentInteractor>() }
    singleOf(::RefreshContentInteractorImpl) { bind<RefreshContentInteractor>() }
    singleOf(::SaveOfflineInteractorImpl) { bind<SaveOfflineInteractor>() }
    singleOf(::SavedPageInteractorImpl) { bind<SavedPageInteractor>() }
    singleOf(::SearchInteractorImpl) { bind<SearchInteractor>() }
    singleOf(::SelectArtistsInteractorImpl) { bind<SelectArtistsInteractor>() }
    singleOf(::SelectGenresInteractorImpl) { bind<SelectGenresInteractor>() }
    singleOf(::SelectLanguageInteractorImpl) { bind<SelectLanguageInteractor>() }
    singleOf(::SelectThemeInteractorImpl) { bind<SelectThemeInteractor>() }
    singleOf(::SelectionDetailsContentInteractorImpl) { bind<SelectionDetailsContentInteractor>() }
    singleOf(::SelectionMenuInteractorImpl) { bind<SelectionMenuInteractor>() }
    singleOf(::SelectionsContentInteractorImpl) { bind<SelectionsContentInteractor>() }
    singleOf(::SplashInteractorImpl) { bind<SplashInteractor>() }
    singleOf(::TopTracksContentInteractorImpl) { bind<TopTracksContentInteractor>() }
    singleOf(::TrackMenuInteractorImpl) { bind<TrackMenuInteractor>() }
}

val playerModule = module {
    singleOf(::CacheInteractorImpl) { bind<CacheInteractor>() }
    singleOf(::PlayerInteractorImpl) { bind<PlayerInteractor>() }
    single { PlayerControlInteractorImpl(get()) } binds arrayOf(
        PlayerControlInteractor::class, PlayerCommandObserverInteractor::class
    )
    single { PlayerStateInteractorImpl() } binds arrayOf(
        PlayerObserverInteractor::class, PlayerPublishStateInteractor::class
    )
    single { PlayerQueueInteractorImpl(get(), get()) } binds arrayOf(
        PlayerQueueInteractor::class, PlayerQueueObserverInteractor::class
    )
    single { PlayerStreamInteractorImpl(get(), get()) } binds arrayOf(
        PlayerStreamInteractor::class, PlayerStreamObserverInteractor::class
    )
    singleOf(::CacheManager)
    // One for each start of PlayerService, which releases it when destroyed
    factoryOf(::Player)
}

fun getAllModules(): List<Module> = listOf(deviceModule, dataModule, domainModule, playerModule)
