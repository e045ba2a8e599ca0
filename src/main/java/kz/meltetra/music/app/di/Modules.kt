/*
 * Declares the device, domain, player and UI Koin modules, and getAllModules gathers them together
 * with dataModule. Domain interactors are singletons bound to their interfaces and receive their
 * dependencies by constructor type. Each player interactor is bound to two interfaces, so the side
 * that sends and the side that observes hold the same object. View models are created per owner by
 * viewModelOf. Nothing is built when the modules load: Koin resolves each definition on first
 * request, so an unregistered constructor type surfaces only then, as a resolution failure.
 */
package kz.meltetra.music.app.di

import com.garterix.device.data.PermissionRepository
import com.garterix.device.data.ResourcesManager
import com.garterix.device_impl.data.PermissionRepositoryImpl
import com.garterix.device_impl.data.ResourcesManagerImpl
import kz.meltetra.music.app.service.download.DownloadServiceInfoProviderImpl
import kz.meltetra.music.app.service.player.ServiceInfoProviderImpl
import kz.meltetra.music.app.ui.bottomsheets.favoritesmenu.FavoritesMenuViewModel
import kz.meltetra.music.app.ui.bottomsheets.player.PlayerViewModel
import kz.meltetra.music.app.ui.bottomsheets.playermenu.PlayerMenuViewModel
import kz.meltetra.music.app.ui.bottomsheets.savedmenu.SavedMenuViewModel
import kz.meltetra.music.app.ui.bottomsheets.selectionmenu.SelectionMenuViewModel
import kz.meltetra.music.app.ui.bottomsheets.selectlanguage.SelectLanguageViewModel
import kz.meltetra.music.app.ui.bottomsheets.selecttheme.SelectThemeViewModel
import kz.meltetra.music.app.ui.bottomsheets.trackmenu.TrackMenuViewModel
import kz.meltetra.music.app.ui.navigation.NavigationHolder
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.navigation.NavigatorImpl
import kz.meltetra.music.app.ui.screens.aboutapp.AboutAppViewModel
import kz.meltetra.music.app.ui.screens.aboutmobimusic.AboutMobiMusicViewModel
import kz.meltetra.music.app.ui.screens.albumdetails.AlbumDetailsViewModel
import kz.meltetra.music.app.ui.screens.artistalbums.ArtistAlbumsViewModel
import kz.meltetra.music.app.ui.screens.artistalltracks.ArtistAllTracksViewModel
import kz.meltetra.music.app.ui.screens.artistdetails.ArtistDetailsViewModel
import kz.meltetra.music.app.ui.screens.artists.ArtistsViewModel
import kz.meltetra.music.app.ui.screens.authcode.AuthCodeViewModel
import kz.meltetra.music.app.ui.screens.authnumber.AuthNumberViewModel
import kz.meltetra.music.app.ui.screens.authselectsubscription.AuthSelectSubscriptionViewModel
import kz.meltetra.music.app.ui.screens.cataloguetab.CatalogueTabViewModel
import kz.meltetra.music.app.ui.screens.collectiontab.CollectionTabViewModel
import kz.meltetra.music.app.ui.screens.favorites.FavoritesViewModel
import kz.meltetra.music.app.ui.screens.flows.FlowsViewModel
import kz.meltetra.music.app.ui.screens.genrealbums.GenreAlbumsViewModel
import kz.meltetra.music.app.ui.screens.genreallartists.GenreAllArtistsViewModel
import kz.meltetra.music.app.ui.screens.genrealltracks.GenreAllTracksViewModel
import kz.meltetra.music.app.ui.screens.genredetails.GenreDetailsViewModel
import kz.meltetra.music.app.ui.screens.genres.GenresViewModel
import kz.meltetra.music.app.ui.screens.infoauthtoplay.AuthToPlayViewModel
import kz.meltetra.music.app.ui.screens.infocontentrefresh.ContentRefreshViewModel
import kz.meltetra.music.app.ui.screens.infoerror.ErrorViewModel
import kz.meltetra.music.app.ui.screens.infononetwork.NoNetworkViewModel
import kz.meltetra.music.app.ui.screens.infosubscriptionblocked.SubscriptionBlockedViewModel
import kz.meltetra.music.app.ui.screens.infoupdaterequired.UpdateRequiredViewModel
import kz.meltetra.music.app.ui.screens.listened.ListenedViewModel
import kz.meltetra.music.app.ui.screens.maintab.MainTabViewModel
import kz.meltetra.music.app.ui.screens.newtracksall.NewTracksViewModel
import kz.meltetra.music.app.ui.screens.onboarding.OnboardingViewModel
import kz.meltetra.music.app.ui.screens.profile.ProfileViewModel
import kz.meltetra.music.app.ui.screens.promo.PromoViewModel
import kz.meltetra.music.app.ui.screens.recommendations.RecommendationsViewModel
import kz.meltetra.music.app.ui.screens.root.RootViewModel
import kz.meltetra.music.app.ui.screens.saved.SavedViewModel
import kz.meltetra.music.app.ui.screens.search.SearchViewModel
import kz.meltetra.music.app.ui.screens.searchallalbums.SearchAllAlbumsViewModel
import kz.meltetra.music.app.ui.screens.searchallartists.SearchAllArtistsViewModel
import kz.meltetra.music.app.ui.screens.searchallselections.SearchAllSelectionsViewModel
import kz.meltetra.music.app.ui.screens.searchalltracks.SearchAllTracksViewModel
import kz.meltetra.music.app.ui.screens.selectartists.SelectArtistsViewModel
import kz.meltetra.music.app.ui.screens.selectartistssearch.SelectArtistsSearchViewModel
import kz.meltetra.music.app.ui.screens.selectgenres.SelectGenresViewModel
import kz.meltetra.music.app.ui.screens.selectionalltracks.SelectionAllTracksViewModel
import kz.meltetra.music.app.ui.screens.selectiondetails.SelectionDetailsViewModel
import kz.meltetra.music.app.ui.screens.selections.SelectionsViewModel
import kz.meltetra.music.app.ui.screens.splash.SplashViewModel
import kz.meltetra.music.app.ui.screens.streamstab.StreamsTabViewModel
import kz.meltetra.music.app.ui.screens.toptracksall.TopTracksViewModel
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.app.ui.snackbar.SnackbarHelperImpl
import kz.meltetra.music.app.ui.snackbar.SnackbarObserver
import kz.meltetra.music.data.impl.service.download.DownloadServiceInfoProvider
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
import kz.meltetra.music.domain.player.impl.service.PlayerServiceInfoProvider
import kz.meltetra.music.player.interactor.*
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * ResourcesManager and PermissionRepository, each a single instance for the app, bound from their
 * device_impl implementations.
 */
val deviceModule = module {
    singleOf(::ResourcesManagerImpl) { bind<ResourcesManager>() }
    singleOf(::PermissionRepositoryImpl) { bind<PermissionRepository>() }
}

/**
 * Every interactor is a single, so any state it keeps is shared by all view models that inject it
 * and lives as long as the Koin container does.
 */
val domainModule = module {
    singleOf(::AlbumDetailsContentInteractorImpl) { bind<AlbumDetailsContentInteractor>() }
    singleOf(::ArtistDetailsContentInteractorImpl) { bind<ArtistDetailsContentInteractor>() }
    singleOf(::ArtistsContentInteractorImpl) { bind<ArtistsContentInteractor>() }
    singleOf(::AuthInteractorImpl) { bind<AuthInteractor>() }
    singleOf(::CatalogueContentInteractorImpl) { bind<CatalogueContentInteractor>() }
    singleOf(::CollectionInteractorImpl) { bind<CollectionInteractor>() }
    // The bound interface is FavoriteInteractor, so callers must request exactly that type to get
    // this instance.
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

/**
 * Player-side definitions. The interactors are singletons, so every injection point across the app
 * reaches the same objects; only Player is a factory.
 */
val playerModule = module {
    singleOf(::CacheInteractorImpl) { bind<CacheInteractor>() }
    singleOf(::PlayerInteractorImpl) { bind<PlayerInteractor>() }
    // binds registers this one instance under both interfaces, so code holding
    // PlayerControlInteractor and code holding PlayerCommandObserverInteractor reach the same
    // object. Declaring the two separately would give two instances with nothing connecting them.
    // The constructor argument is resolved by its declared type.
    single { PlayerControlInteractorImpl(get()) } binds arrayOf(
        PlayerControlInteractor::class, PlayerCommandObserverInteractor::class
    )
    // Same pattern: the observer side and the publishing side of player state share this instance,
    // which takes no dependencies.
    single { PlayerStateInteractorImpl() } binds arrayOf(
        PlayerObserverInteractor::class, PlayerPublishStateInteractor::class
    )
    // Queue changes and queue observation share one instance; both constructor arguments come from
    // Koin by type.
    single { PlayerQueueInteractorImpl(get(), get()) } binds arrayOf(
        PlayerQueueInteractor::class, PlayerQueueObserverInteractor::class
    )
    // Stream control and stream observation likewise share one instance, with both arguments
    // resolved by type.
    single { PlayerStreamInteractorImpl(get(), get()) } binds arrayOf(
        PlayerStreamInteractor::class, PlayerStreamObserverInteractor::class
    )
    // One CacheManager for the whole app, unlike Player below, which yields a new instance on each
    // request.
    singleOf(::CacheManager)
    // One for each start of PlayerService, which releases it when destroyed
    factoryOf(::Player)
}

/**
 * NavigatorImpl and SnackbarHelperImpl are each bound to two interfaces, so whatever is sent
 * through Navigator or SnackbarHelper reaches the holder or observer side of that same instance.
 */
val uiModule = module {
    single { NavigatorImpl() } binds arrayOf(Navigator::class, NavigationHolder::class)
    single { SnackbarHelperImpl() } binds arrayOf(SnackbarHelper::class, SnackbarObserver::class)
    // The interfaces live in the domain and data packages and the implementations in the app
    // package, so these bindings let those layers get app-side service details without importing
    // app classes.
    singleOf(::ServiceInfoProviderImpl) { bind<PlayerServiceInfoProvider>() }
    singleOf(::DownloadServiceInfoProviderImpl) { bind<DownloadServiceInfoProvider>() }
    // viewModelOf creates each view model through the androidx ViewModel machinery, so one
    // instance lives per ViewModelStoreOwner and is cleared with it. Constructor arguments are
    // resolved by type, so every interactor or helper a view model declares must be registered in
    // one of these modules or in dataModule.
    viewModelOf(::AboutAppViewModel)
    viewModelOf(::AboutMobiMusicViewModel)
    viewModelOf(::AlbumDetailsViewModel)
    viewModelOf(::ArtistAlbumsViewModel)
    viewModelOf(::ArtistAllTracksViewModel)
    viewModelOf(::ArtistDetailsViewModel)
    viewModelOf(::ArtistsViewModel)
    viewModelOf(::AuthCodeViewModel)
    viewModelOf(::AuthNumberViewModel)
    viewModelOf(::AuthSelectSubscriptionViewModel)
    viewModelOf(::AuthToPlayViewModel)
    viewModelOf(::CatalogueTabViewModel)
    viewModelOf(::CollectionTabViewModel)
    viewModelOf(::ContentRefreshViewModel)
    viewModelOf(::ErrorViewModel)
    viewModelOf(::FavoritesMenuViewModel)
    viewModelOf(::FavoritesViewModel)
    viewModelOf(::FlowsViewModel)
    viewModelOf(::GenreAlbumsViewModel)
    viewModelOf(::GenreAllArtistsViewModel)
    viewModelOf(::GenreAllTracksViewModel)
    viewModelOf(::GenreDetailsViewModel)
    viewModelOf(::GenresViewModel)
    viewModelOf(::ListenedViewModel)
    viewModelOf(::MainTabViewModel)
    viewModelOf(::NewTracksViewModel)
    viewModelOf(::NoNetworkViewModel)
    viewModelOf(::OnboardingViewModel)
    viewModelOf(::PlayerMenuViewModel)
    viewModelOf(::PlayerViewModel)
    viewModelOf(::ProfileViewModel)
    viewModelOf(::PromoViewModel)
    viewModelOf(::RecommendationsViewModel)
    viewModelOf(::RootViewModel)
    viewModelOf(::SavedMenuViewModel)
    viewModelOf(::SavedViewModel)
    viewModelOf(::SearchAllAlbumsViewModel)
    viewModelOf(::SearchAllArtistsViewModel)
    viewModelOf(::SearchAllSelectionsViewModel)
    viewModelOf(::SearchAllTracksViewModel)
    viewModelOf(::SearchViewModel)
    viewModelOf(::SelectArtistsSearchViewModel)
    viewModelOf(::SelectArtistsViewModel)
    viewModelOf(::SelectGenresViewModel)
    viewModelOf(::SelectLanguageViewModel)
    viewModelOf(::SelectThemeViewModel)
    viewModelOf(::SelectionAllTracksViewModel)
    viewModelOf(::SelectionDetailsViewModel)
    viewModelOf(::SelectionMenuViewModel)
    viewModelOf(::SelectionsViewModel)
    viewModelOf(::SplashViewModel)
    viewModelOf(::StreamsTabViewModel)
    viewModelOf(::SubscriptionBlockedViewModel)
    viewModelOf(::TopTracksViewModel)
    viewModelOf(::TrackMenuViewModel)
    // A view model missing from this list can't be obtained through Koin; the request fails when
    // it is first resolved.
    viewModelOf(::UpdateRequiredViewModel)
}

/**
 * Cross-module references are resolved when a definition is first requested, not when the modules
 * load, so the order of this list needn't follow dependencies. A type defined only in a module
 * left out of this list can't be resolved.
 */
fun getAllModules(): List<Module> = listOf(deviceModule, dataModule, domainModule, playerModule, uiModule)
