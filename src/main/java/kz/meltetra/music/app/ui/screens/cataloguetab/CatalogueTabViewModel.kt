/*
 * Keeps the state of the three catalogue banners (selections, genres, artists) and routes the
 * tab's clicks to navigation. When the screen is shown it subscribes to the selected language.
 * Each emission may reset banner state and then calls loadData, which fans out to the three
 * loaders. Each loader writes exactly one LiveData, either LOADED with a truncated list or ERROR
 * with null data. LOADED acts as a cache: a banner that reached it is skipped on later loads until
 * resetLanguageContent clears it.
 */
package kz.meltetra.music.app.ui.screens.cataloguetab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.SELECTIONS_ON_CATALOGUE_COUNT
import kz.meltetra.music.app.ui.GENRES_ON_CATALOGUE_COUNT
import kz.meltetra.music.app.ui.ARTISTS_ON_CATALOGUE_COUNT
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BaseTabViewModel
import kz.meltetra.music.app.ui.screens.maintab.ArtistsBannerState
import kz.meltetra.music.app.ui.screens.maintab.BannerLoadState
import kz.meltetra.music.app.ui.screens.maintab.GenresBannerState
import kz.meltetra.music.app.ui.screens.maintab.PageBannerState
import kz.meltetra.music.app.ui.screens.maintab.SelectionsBannerState
import kz.meltetra.music.app.ui.screens.maintab.createArtistsBannerInitialState
import kz.meltetra.music.app.ui.screens.maintab.createGenresBannerInitialState
import kz.meltetra.music.app.ui.screens.maintab.createSelectionsBannerInitialState
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.interactor.CatalogueContentInteractor
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SelectLanguageInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class CatalogueTabViewModel(
    private val selectLanguageInteractor: SelectLanguageInteractor,
    private val contentInteractor: CatalogueContentInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager,
    profileInteractor: ProfileInteractor,
    favoriteInteractor: FavoriteInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    playerObserverInteractor: PlayerObserverInteractor,
    playerControlInteractor: PlayerControlInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor
) : BaseTabViewModel(
    profileInteractor,
    playerQueueObserverInteractor,
    playerQueueInteractor,
    playerObserverInteractor,
    playerControlInteractor,
    favoriteInteractor,
    navigator,
    networkManager,
    snackbarHelper,
    resourcesManager
) {
    /**
     * Last language seen from the observer, starting at null, so the first emission counts as a
     * change.
     */
    private var language: String? = null

    /**
     * The private mutable copies are written only by the loaders and by the reset; the UI reads
     * the read-only views below.
     */
    private val selectionsBannerStateDataInternal = MutableLiveData(createSelectionsBannerInitialState())
    private val genresBannerStateDataInternal = MutableLiveData(createGenresBannerInitialState())
    private val artistsBannerStateDataInternal = MutableLiveData(createArtistsBannerInitialState())

    val selectionsBannerStateData: LiveData<SelectionsBannerState> get() = selectionsBannerStateDataInternal
    val genresBannerStateData: LiveData<GenresBannerState> get() = genresBannerStateDataInternal
    val artistsBannerStateData: LiveData<ArtistsBannerState> get() = artistsBannerStateDataInternal

    /**
     * Built fresh on each read, so it always reflects the current LiveData values.
     */
    private val listOfBannerStates: List<PageBannerState?> get() = listOf(
        selectionsBannerStateDataInternal.value,
        genresBannerStateDataInternal.value,
        artistsBannerStateDataInternal.value
    )

    /**
     * A null state yields a null loadState, which is not LOADED, so it counts as not loaded, the
     * same as ERROR or the initial state.
     */
    private val hasNotLoadedBanners get() = listOfBannerStates.any { it?.loadState != BannerLoadState.LOADED }


    /**
     * The language subscription is created only after the base class handles the shown event.
     */
    override fun onScreenShown() {
        super.onScreenShown()
        setupObservers()
    }

    private fun setupObservers() {
        // Every emission triggers loadData, even an unchanged language, so banners left in ERROR
        // are retried on re-emission.
        executeObservable(
            observable = selectLanguageInteractor.observeLanguage(),
            onNext = {
                val last = language
                language = it

                if (last != it) {
                    // Clearing LOADED here is what forces the next loadData to refetch in the new
                    // language.
                    resetLanguageContent()
                }

                loadData()
            }
        )
    }

    /**
     * The artists banner is left alone, so a loaded artists list stays cached across language
     * changes.
     */
    private fun resetLanguageContent() {
        selectionsBannerStateDataInternal.value = createSelectionsBannerInitialState()
        genresBannerStateDataInternal.value = createGenresBannerInitialState()
    }

    private fun loadData() {
        // Offline with every banner LOADED, the cached content is kept and no request is made.
        // Offline with any banner missing, the user is sent to the no-network screen instead.
        if (!networkManager.isNetworkAvailable() && hasNotLoadedBanners) {
            navigator.navigateToNoNetwork()
            return
        }

        loadSelections()
        loadGenres()
        loadArtists()
    }

    private fun loadSelections() {
        // This skip makes repeated loadData calls cheap: only banners in the initial or ERROR
        // state are fetched.
        if (selectionsBannerStateDataInternal.value?.loadState == BannerLoadState.LOADED) {
            return
        }

        executeSingle(
            single = contentInteractor.loadSelections(),
            onSuccessAction = {
                val selections = it.take(SELECTIONS_ON_CATALOGUE_COUNT)

                val state = SelectionsBannerState(
                    loadState = BannerLoadState.LOADED,
                    data = selections,
                    hasMore = it.size > SELECTIONS_ON_CATALOGUE_COUNT
                )
                selectionsBannerStateDataInternal.value = state
            },
            onErrorAction = {
                selectionsBannerStateDataInternal.value = SelectionsBannerState(BannerLoadState.ERROR, null, false)
            }
        )
    }

    private fun loadGenres() {
        // Same cache rule as selections: a loaded genres banner is not fetched again until a
        // language change resets it.
        if (genresBannerStateDataInternal.value?.loadState == BannerLoadState.LOADED) {
            return
        }

        executeSingle(
            single = contentInteractor.loadGenres(),
            onSuccessAction = {
                val genres = it.take(GENRES_ON_CATALOGUE_COUNT)

                val state = GenresBannerState(
                    loadState = BannerLoadState.LOADED,
                    data = genres,
                    hasMore = it.size > GENRES_ON_CATALOGUE_COUNT
                )
                genresBannerStateDataInternal.value = state
            },
            onErrorAction = {
                genresBannerStateDataInternal.value = GenresBannerState(BannerLoadState.ERROR, null, false)
            }
        )
    }

    private fun loadArtists() {
        // Since resetLanguageContent never touches artists, this banner is fetched once and then
        // only retried after an error.
        if (artistsBannerStateDataInternal.value?.loadState == BannerLoadState.LOADED) {
            return
        }

        executeSingle(
            single = contentInteractor.loadArtists(ARTISTS_ON_CATALOGUE_COUNT),
            onSuccessAction = {
                val artists = it.content.take(ARTISTS_ON_CATALOGUE_COUNT)

                val state = ArtistsBannerState(
                    loadState = BannerLoadState.LOADED,
                    data = artists,
                    hasMore = it.totalElements > ARTISTS_ON_CATALOGUE_COUNT
                )
                artistsBannerStateDataInternal.value = state
            },
            onErrorAction = {
                artistsBannerStateDataInternal.value = ArtistsBannerState(BannerLoadState.ERROR, null, false)
            }
        )
    }


    /**
     * Each click handler follows one rule: offline, it posts the no-internet snackbar and stays
     * put; online, it navigates.
     */
    fun onSearchClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            navigator.navigateToSearch()
        }
    }

    fun onProfileClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            navigator.navigateToProfile()
        }
    }

    /**
     * Only the item's id is passed on, and the details screen is opened by that id.
     */
    fun onSelectionsItemClicked(item: Selection) {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            navigator.navigateToSelectionDetails(item.id)
        }
    }

    fun onSelectionsMoreClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            navigator.navigateToSelections()
        }
    }

    fun onGenreClicked(item: Genre) {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            navigator.navigateToGenreDetails(item.id)
        }
    }

    fun onGenresMoreClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            navigator.navigateToGenres()
        }
    }

    fun onArtistClicked(item: Artist) {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            navigator.navigateToArtistDetails(item.id)
        }
    }

    fun onArtistsMoreClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            // Like the other "more" handlers, this opens the full list screen rather than showing
            // more items in the banner.
            navigator.navigateToArtists()
        }
    }
}
