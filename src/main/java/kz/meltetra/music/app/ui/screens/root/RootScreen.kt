/*
 * Root Compose screen of the app. It reads four LiveData streams from RootViewModel: the current
 * navigation item, the list of sheets, a snackbar message and a theme key. From the theme key it
 * picks dark or light colours and writes them into the global Configuration.colors, then tints the
 * system bars to match. It forwards back presses and the screen's enter and leave lifecycle to the
 * view model. RootScreenContent then draws one screen chosen by NavigationType and stacks every
 * listed sheet over it. Sheet dismissals go back to the view model through a callback, so state
 * flows down and events flow up.
 */
package kz.meltetra.music.app.ui.screens.root

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.ui.bottomsheets.favoritesmenu.FavoritesMenuSheet
import kz.meltetra.music.app.ui.bottomsheets.player.PlayerSheet
import kz.meltetra.music.app.ui.bottomsheets.player.PlayerViewModel
import kz.meltetra.music.app.ui.bottomsheets.playermenu.PlayerMenuSheet
import kz.meltetra.music.app.ui.bottomsheets.playermenu.PlayerMenuViewModel
import kz.meltetra.music.app.ui.bottomsheets.savedmenu.SavedMenuSheet
import kz.meltetra.music.app.ui.bottomsheets.selectionmenu.SelectionMenuSheet
import kz.meltetra.music.app.ui.bottomsheets.selectlanguage.SelectLanguageSheet
import kz.meltetra.music.app.ui.bottomsheets.selecttheme.SelectThemeSheet
import kz.meltetra.music.app.ui.bottomsheets.trackmenu.TrackMenuSheet
import kz.meltetra.music.app.ui.bottomsheets.trackmenu.TrackMenuViewModel
import kz.meltetra.music.app.ui.navigation.NavigationItem
import kz.meltetra.music.app.ui.navigation.NavigationType
import kz.meltetra.music.app.ui.navigation.SheetItem
import kz.meltetra.music.app.ui.navigation.SheetType
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.colorBlack
import kz.meltetra.music.app.ui.screens.createDarkColors
import kz.meltetra.music.app.ui.screens.createLightColors
import kz.meltetra.music.app.ui.screens.getActivityOrNull
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.app.ui.screens.aboutapp.AboutAppScreen
import kz.meltetra.music.app.ui.screens.aboutmobimusic.AboutMobiMusicScreen
import kz.meltetra.music.app.ui.screens.albumdetails.AlbumDetailsScreen
import kz.meltetra.music.app.ui.screens.artistalbums.ArtistAlbumsScreen
import kz.meltetra.music.app.ui.screens.artistalltracks.ArtistAllTracksScreen
import kz.meltetra.music.app.ui.screens.artistdetails.ArtistDetailsScreen
import kz.meltetra.music.app.ui.screens.artists.ArtistsScreen
import kz.meltetra.music.app.ui.screens.authcode.AuthCodeScreen
import kz.meltetra.music.app.ui.screens.authnumber.AuthNumberScreen
import kz.meltetra.music.app.ui.screens.authselectsubscription.AuthSelectSubscriptionScreen
import kz.meltetra.music.app.ui.screens.cataloguetab.CatalogueTabScreen
import kz.meltetra.music.app.ui.screens.collectiontab.CollectionTabScreen
import kz.meltetra.music.app.ui.screens.favorites.FavoritesScreen
import kz.meltetra.music.app.ui.screens.flows.FlowsScreen
import kz.meltetra.music.app.ui.screens.genrealbums.GenreAlbumsScreen
import kz.meltetra.music.app.ui.screens.genreallartists.GenreAllArtistsScreen
import kz.meltetra.music.app.ui.screens.genrealltracks.GenreAllTracksScreen
import kz.meltetra.music.app.ui.screens.genredetails.GenreDetailsScreen
import kz.meltetra.music.app.ui.screens.genres.GenresScreen
import kz.meltetra.music.app.ui.screens.infoauthtoplay.AuthToPlayScreen
import kz.meltetra.music.app.ui.screens.infocontentrefresh.ContentRefreshScreen
import kz.meltetra.music.app.ui.screens.infoerror.ErrorScreen
import kz.meltetra.music.app.ui.screens.infononetwork.NoNetworkScreen
import kz.meltetra.music.app.ui.screens.infosubscriptionblocked.SubscriptionBlockedScreen
import kz.meltetra.music.app.ui.screens.infoupdaterequired.UpdateRequiredScreen
import kz.meltetra.music.app.ui.screens.listened.ListenedScreen
import kz.meltetra.music.app.ui.screens.maintab.MainTabScreen
import kz.meltetra.music.app.ui.screens.newtracksall.NewTracksScreen
import kz.meltetra.music.app.ui.screens.onboarding.OnboardingScreen
import kz.meltetra.music.app.ui.screens.profile.ProfileScreen
import kz.meltetra.music.app.ui.screens.promo.PromoScreen
import kz.meltetra.music.app.ui.screens.recommendations.RecommendationsScreen
import kz.meltetra.music.app.ui.screens.recommendations.RecommendationsViewModel
import kz.meltetra.music.app.ui.screens.saved.SavedScreen
import kz.meltetra.music.app.ui.screens.search.SearchScreen
import kz.meltetra.music.app.ui.screens.searchallalbums.SearchAllAlbumsScreen
import kz.meltetra.music.app.ui.screens.searchallartists.SearchAllArtistsScreen
import kz.meltetra.music.app.ui.screens.searchallselections.SearchAllSelectionsScreen
import kz.meltetra.music.app.ui.screens.searchalltracks.SearchAllTracksScreen
import kz.meltetra.music.app.ui.screens.selectartists.SelectArtistsScreen
import kz.meltetra.music.app.ui.screens.selectartistssearch.SelectArtistsSearchScreen
import kz.meltetra.music.app.ui.screens.selectgenres.SelectGenresScreen
import kz.meltetra.music.app.ui.screens.selectionalltracks.SelectionAllTracksScreen
import kz.meltetra.music.app.ui.screens.selectiondetails.SelectionDetailsScreen
import kz.meltetra.music.app.ui.screens.selections.SelectionsScreen
import kz.meltetra.music.app.ui.screens.splash.SplashScreen
import kz.meltetra.music.app.ui.screens.streamstab.StreamsTabScreen
import kz.meltetra.music.app.ui.screens.toptracksall.TopTracksScreen
import kz.meltetra.music.domain.entity.Track

/**
 * Used as the starting value of the navigation state. Until the view model's LiveData emits, the
 * first frame shows SplashScreen.
 */
private val initialItem = NavigationItem(type = NavigationType.SPLASH)

@Composable
fun RootScreen(
    viewModel: RootViewModel = viewModel(factory = viewModelFactory)
) {
    // Each observeAsState turns LiveData into Compose State. Reading .value below subscribes this
    // composable, so every emission recomposes the whole root screen.
    val currentItemState = viewModel.currentItemData.observeAsState(initialItem)
    // The State type still allows null even with an initial empty list, which is why the call to
    // RootScreenContent falls back to emptyList() again.
    val sheets = viewModel.sheetsData.observeAsState(emptyList())
    // There is no initial value, so null means no pending message. The snackbar logic below keys
    // off that null.
    val snackBarMessage = viewModel.snackbarData.observeAsState()
    // The key is a plain string, and "THEME_SYSTEM" is assumed until the view model emits.
    val theme = viewModel.themeData.observeAsState("THEME_SYSTEM")
    // Dark mode applies only for "THEME_DARK", or for "THEME_SYSTEM" while the device is dark. Any
    // other string gives light colours, so an unrecognised key falls back to light.
    val darkTheme = (theme.value == "THEME_DARK") ||
            (theme.value == "THEME_SYSTEM" && isSystemInDarkTheme())

    // Configuration.colors is global mutable state, reassigned on every recomposition. It must be
    // set before the status bar colour and before RootScreenContent reads it for its background,
    // or those would use the previous theme's colours.
    Configuration.colors = when {
        darkTheme -> createDarkColors()
        else -> createLightColors()
    }

    (LocalContext.current.getActivityOrNull())?.window?.let { window ->
        window.statusBarColor = Configuration.colors.background.toArgb()
        // The navigation bar stays black in both themes, so its icons are forced light on the line
        // below regardless of darkTheme.
        window.navigationBarColor = colorBlack.toArgb()
        // This block runs directly in composition rather than in an effect, so the window is
        // restyled on every recomposition. When the context has no Activity, getActivityOrNull
        // yields null and the whole block is skipped.
        val insetsControllerCompat = WindowInsetsControllerCompat(window, window.decorView)
        // A light theme gets a light status bar with dark icons, and a dark theme gets light
        // icons. This mirrors the background colour set just above.
        insetsControllerCompat.isAppearanceLightStatusBars = !darkTheme
        // False asks for light icons, which suit the black navigation bar.
        insetsControllerCompat.isAppearanceLightNavigationBars = false
    }

    // The key is a constant, so the effect runs once when RootScreen enters composition and is not
    // restarted by recompositions.
    val rootScreenName = "Screen"
    // onScreenShown fires on entry. The block's last expression must be a DisposableEffectResult,
    // so the value returned by the call below is what Compose runs when RootScreen leaves
    // composition.
    DisposableEffect(rootScreenName) {
        viewModel.onScreenShown()
        // Its result ends the effect and is invoked only on disposal, not on recomposition.
        RootScreenRootScreenInvokeInlinedOnDisposeClosure2x1(viewModel)
    }

    // This always intercepts system back, so the platform's default back never runs here. In this
    // file the activity is finished only when the view model emits a CLOSE item.
    BackHandler {
        // The view model decides what back means, for example closing a sheet or changing
        // currentItemData, and the UI reacts through the observed state.
        viewModel.onBackClicked()
    }

    // remember keeps the same host across recompositions. A new host would drop a snackbar that is
    // already showing.
    val snackBarHostState = remember { SnackbarHostState() }

    // LaunchedEffect is composed only while a message exists. When clearSnackbarMessage sets the
    // value to null, the effect leaves composition.
    if (snackBarMessage.value != null) {
        // The effect is keyed by the message text. A different message cancels the running
        // coroutine and its showSnackbar, and the old message is then not cleared through this
        // path before the new one shows.
        LaunchedEffect(snackBarMessage.value) {
            // State.value is re-read into a local so the null check can smart-cast it.
            val message = snackBarMessage.value
            if (message != null) {
                // showSnackbar suspends until the snackbar is dismissed or times out, so the
                // message stays in the view model the whole time it is on screen.
                snackBarHostState.showSnackbar(message)
                // Clearing only after the snackbar closes stops the outer check from re-launching
                // the same message on a later recomposition.
                viewModel.clearSnackbarMessage()
            }
        }
    }

    // The Scaffold only provides the snackbar slot. The screen content is drawn inside it by
    // RootScreenContent.
    Scaffold(
        snackbarHost = {
            ShowSnackBar(snackBarHostState)
        }
    ) {
        // The second argument is passed as onSheetDismissed, so it serves as a (SheetType) -> Unit
        // callback that each sheet calls when it closes.
        RootScreenContent(currentItemState.value, sheets.value ?: emptyList(), RootScreenRootScreenClosure6x1(viewModel))
    }

}

/**
 * This routes a NavigationItem to a single screen and then overlays the sheets. Its data field is
 * untyped, and each branch casts it to the shape its screen expects.
 */
@Composable
private fun RootScreenContent(
    currentItem: NavigationItem,
    sheets: List<SheetItem>,
    onSheetDismissed: (sheet: SheetType) -> Unit
) {
    // A Box is used so that sheets drawn after the screen sit on top of it. Later entries in the
    // sheets list draw above earlier ones.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = Configuration.colors.background)) {
        // Exactly one branch renders per item. Types with no branch fall into else and show only
        // the background.
        when (currentItem.type) {
            // The call to finish happens during composition and repeats on any recomposition while
            // CLOSE is current. The as? cast means nothing happens if the context is not directly
            // an Activity.
            NavigationType.CLOSE -> {
                (LocalContext.current as? Activity)?.finish()
            }

            NavigationType.SPLASH -> {
                SplashScreen()
            }

            NavigationType.ONBOARDING -> {
                OnboardingScreen()
            }

            NavigationType.AUTH_NUMBER -> {
                AuthNumberScreen()
            }

            NavigationType.AUTH_SELECT_SUBSCRIPTION -> {
                // A hard cast throws if data is null or not a String. The view model must put the
                // matching type into data for each NavigationType.
                AuthSelectSubscriptionScreen(currentItem.data as String)
            }

            NavigationType.AUTH_CODE -> {
                // The Pair cast checks only the Pair class, not its element types. A wrong element
                // type would fail later, when first or second is used. The second element may be
                // null.
                val authCode = currentItem.data as Pair<String, String?>
                AuthCodeScreen(msisdn = authCode.first, subscriptionId = authCode.second)
            }

            NavigationType.PROMO -> {
                PromoScreen()
            }

            NavigationType.SELECT_GENRES -> {
                // A safe cast means missing or wrongly typed data becomes false. For example, data
                // = null gives hasPromo = false, while data = true gives hasPromo = true.
                val isFromSettings = currentItem.data as? Boolean
                SelectGenresScreen(hasPromo = isFromSettings ?: false)
            }

            NavigationType.SELECT_ARTISTS -> {
                val isFromSettings = currentItem.data as? Boolean
                SelectArtistsScreen(hasPromo = isFromSettings ?: false)
            }

            NavigationType.SELECT_ARTISTS_SEARCH -> {
                val isFromSettings = currentItem.data as? Boolean
                SelectArtistsSearchScreen(hasPromo = isFromSettings ?: false)
            }

            NavigationType.MAIN_TAB -> {
                MainTabScreen()
            }

            NavigationType.COLLECTION_TAB -> {
                CollectionTabScreen()
            }

            NavigationType.STREAMS_TAB -> {
                StreamsTabScreen()
            }

            NavigationType.CATALOGUE_TAB -> {
                CatalogueTabScreen()
            }

            NavigationType.SEARCH -> {
                SearchScreen()
            }

            NavigationType.SEARCH_ALL_TRACKS -> {
                // Search result lists expect Pair(query, count). For example, Pair("rock", 42)
                // opens the track list for "rock" with itemCount 42.
                val data = currentItem.data as Pair<String, Int>
                SearchAllTracksScreen(query = data.first, itemCount = data.second)
            }

            NavigationType.SEARCH_ALL_ARTISTS -> {
                val data = currentItem.data as Pair<String, Int>
                SearchAllArtistsScreen(query = data.first, itemCount = data.second)
            }

            NavigationType.SEARCH_ALL_SELECTIONS -> {
                val data = currentItem.data as Pair<String, Int>
                SearchAllSelectionsScreen(query = data.first, itemCount = data.second)
            }

            NavigationType.SEARCH_ALL_ALBUMS -> {
                val data = currentItem.data as Pair<String, Int>
                SearchAllAlbumsScreen(query = data.first, itemCount = data.second)
            }

            NavigationType.SELECTION_ALL_TRACKS -> {
                // A single String id is the data shape for the selection, genre and artist detail
                // or list screens below.
                val data = currentItem.data as String
                SelectionAllTracksScreen(selectionId = data)
            }

            NavigationType.PROFILE -> {
                ProfileScreen()
            }

            NavigationType.ABOUT_MOBI_MUSIC -> {
                AboutMobiMusicScreen()
            }

            NavigationType.ABOUT_APP -> {
                AboutAppScreen()
            }

            NavigationType.FAVORITES -> {
                FavoritesScreen()
            }

            NavigationType.SAVED -> {
                SavedScreen()
            }

            NavigationType.LISTENED -> {
                ListenedScreen()
            }

            NavigationType.SELECTIONS -> {
                SelectionsScreen()
            }

            NavigationType.GENRES -> {
                GenresScreen()
            }

            NavigationType.FLOWS -> {
                FlowsScreen()
            }

            NavigationType.ARTISTS -> {
                ArtistsScreen()
            }

            NavigationType.SELECTION_DETAILS -> {
                val data = currentItem.data as String
                SelectionDetailsScreen(selectionId = data)
            }

            NavigationType.GENRE_DETAILS -> {
                val data = currentItem.data as String
                GenreDetailsScreen(genreId = data)
            }

            NavigationType.GENRE_ALL_TRACKS -> {
                val data = currentItem.data as String
                GenreAllTracksScreen(genreId = data)
            }

            NavigationType.GENRE_ALL_ARTISTS -> {
                val data = currentItem.data as String
                GenreAllArtistsScreen(genreId = data)
            }

            NavigationType.GENRE_ALL_ALBUMS -> {
                val data = currentItem.data as String
                GenreAlbumsScreen(genreId = data)
            }

            NavigationType.ARTIST_DETAILS -> {
                val data = currentItem.data as String
                ArtistDetailsScreen(artistId = data)
            }

            NavigationType.ARTIST_ALL_TRACKS -> {
                val data = currentItem.data as String
                ArtistAllTracksScreen(artistId = data)
            }

            NavigationType.ARTIST_ALBUMS -> {
                // The second element may be null and is passed straight through as excludeId.
                val data = currentItem.data as Pair<String, String?>
                ArtistAlbumsScreen(artistId = data.first, excludeId = data.second)
            }

            NavigationType.ALBUM_DETAILS -> {
                // Unlike ARTIST_ALBUMS, both elements are non-null here, so the order is artistId
                // first and albumId second.
                val data = currentItem.data as Pair<String, String>
                AlbumDetailsScreen(artistId = data.first, albumId = data.second)
            }

            NavigationType.RECOMMENDATIONS -> {
                // The view model is obtained from the current LocalViewModelStoreOwner and keyed
                // by class. Returning to this screen later reuses the same instance while that
                // owner lives.
                RecommendationsScreen(model = viewModel<RecommendationsViewModel>(factory = viewModelFactory))
            }

            NavigationType.ALL_NEW_TRACKS -> {
                NewTracksScreen()
            }

            NavigationType.ALL_TOP_TRACKS -> {
                TopTracksScreen()
            }

            NavigationType.CONTENT_REFRESH -> {
                ContentRefreshScreen()
            }

            NavigationType.SUBSCRIPTION_BLOCKED -> {
                SubscriptionBlockedScreen()
            }

            NavigationType.NO_NETWORK -> {
                NoNetworkScreen()
            }

            NavigationType.ERROR -> {
                ErrorScreen()
            }

            NavigationType.UPDATE_REQUIRED -> {
                // A hard cast, so this item must carry a Boolean. A null value throws rather than
                // defaulting.
                val link = currentItem.data as Boolean
                UpdateRequiredScreen(link)
            }

            NavigationType.AUTH_TO_PLAY -> {
                AuthToPlayScreen()
            }

            else -> {}
        }

        // Every sheet in the list is composed, including hidden ones. The show flag lets each
        // sheet animate closed while it stays in the list until it is removed.
        sheets.forEach {
            DrawSheetItem(sheet = it.type, data = it.data, isVisible = it.show, onSheetDismissed)
        }
    }
}

/**
 * This maps one sheet entry to its composable. Every branch wires onDismiss to the callback with
 * its own SheetType, so the caller knows which sheet closed.
 */
@Composable
private fun DrawSheetItem(
    sheet: SheetType,
    data: Any?,
    isVisible: Boolean,
    onDismissSheetClicked: (sheet: SheetType) -> Unit
) {
    // Types without a branch fall into else and draw nothing.
    when (sheet) {
        SheetType.PLAYER -> {
            // The PlayerViewModel is resolved by class, so every PLAYER entry shares one instance
            // for as long as the owner lives.
            PlayerSheet(
                show = isVisible,
                onDismiss = { onDismissSheetClicked(sheet) },
                model = viewModel<PlayerViewModel>(factory = viewModelFactory)
            )
        }

        SheetType.LANGUAGE -> {
            SelectLanguageSheet(
                show = isVisible,
                onDismiss = { onDismissSheetClicked(sheet) }
            )
        }

        SheetType.THEME -> {
            SelectThemeSheet(
                show = isVisible,
                onDismiss = { onDismissSheetClicked(sheet) }
            )
        }

        SheetType.TRACK_MENU -> {
            // Track menus expect Pair(track, flag). A null or differently shaped value throws at
            // this cast.
            val trackMenuData = data as Pair<Track, Boolean>
            // The instance is shared by class. If two TRACK_MENU entries are listed at once, both
            // drive the same view model, and start is called with each one's data in turn.
            val model = viewModel<TrackMenuViewModel>(factory = viewModelFactory)
            // This runs on every recomposition of the sheet, not once, so start must tolerate
            // repeated calls with the same arguments.
            model.start(trackMenuData.first, trackMenuData.second)
            TrackMenuSheet(
                isVisible,
                { onDismissSheetClicked(sheet) },
                trackMenuData.first,
                trackMenuData.second,
                model
            )
        }

        SheetType.PLAYER_MENU -> {
            // It uses the same Pair(track, flag) shape as the track menu.
            val trackMenuData = data as Pair<Track, Boolean>
            val model = viewModel<PlayerMenuViewModel>(factory = viewModelFactory)
            model.start(trackMenuData.first, trackMenuData.second)
            // Here onScreenShown is called directly in composition, so unlike RootScreen's
            // DisposableEffect it fires again on every recomposition.
            model.onScreenShown()
            PlayerMenuSheet(
                isVisible,
                { onDismissSheetClicked(sheet) },
                trackMenuData.first,
                trackMenuData.second,
                model
            )
        }

        // Like the other menu sheets below, this one ignores data and receives only visibility and
        // dismissal.
        SheetType.SAVED_MENU -> {
            SavedMenuSheet(
                show = isVisible,
                onDismiss = { onDismissSheetClicked(sheet) }
            )
        }

        SheetType.FAVORITES_MENU -> {
            FavoritesMenuSheet(
                show = isVisible,
                onDismiss = { onDismissSheetClicked(sheet) }
            )
        }

        SheetType.SELECTION_MENU -> {
            SelectionMenuSheet(
                show = isVisible,
                onDismiss = { onDismissSheetClicked(sheet) }
            )
        }

        else -> {}
    }
}

/**
 * Each snackbar is rendered with 8 dp rounded corners and text only. No action button is drawn
 * even if the host data carries one.
 */
@Composable
private fun ShowSnackBar(snackBarHostState: SnackbarHostState) {
    // SnackbarHost draws its content only while the host state holds a current snackbar. That
    // snackbar comes from the showSnackbar call in RootScreen.
    SnackbarHost(hostState = snackBarHostState) {
        Snackbar(
            shape = RoundedCornerShape(size = 8.dp)
        ) {
            // The text comes from the snackbar's visuals, which is the message string passed to
            // showSnackbar.
            Text(text = it.visuals.message)
        }
    }
}
