/*
 * Runs the favorites screen. It loads favorite tracks page by page into an in-memory list and
 * publishes copies of that list through LiveData. It publishes the list again whenever the tracks'
 * offline status emits. A selection mode, driven by the favorites page interactor, makes track
 * taps toggle selection instead of starting playback and exposes the selected ids. Showing the
 * screen, a deletion event or a confirmed removal each clears state and reloads from page zero.
 * Only one page request runs at a time.
 */
package kz.meltetra.music.app.ui.screens.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.TRACKS_PAGE_SIZE
import kz.meltetra.music.app.ui.isNullOrDisposed
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BaseTrackListContentViewModel
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.CollectionInteractor
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.FavoritesPageInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class FavoritesViewModel(
    private val collectionInteractor: CollectionInteractor,
    profileInteractor: ProfileInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    playerControlInteractor: PlayerControlInteractor,
    observerInteractor: PlayerObserverInteractor,
    private val saveOfflineInteractor: SaveOfflineInteractor,
    private val favoritesPageInteractor: FavoritesPageInteractor,
    private val favoriteInteractor: FavoriteInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager
) : BaseTrackListContentViewModel(
    profileInteractor,
    playerQueueObserverInteractor,
    playerQueueInteractor,
    observerInteractor,
    playerControlInteractor,
    favoriteInteractor,
    navigator,
    networkManager,
    snackbarHelper,
    resourcesManager
) {

    /**
     * Holds every page appended so far. getFullList returns this mutable list itself rather than a
     * copy.
     */
    private val loadedTracks = mutableListOf<Track>()
    override fun getFullList(): List<Track> = loadedTracks
    private val tracksDataInternal = MutableLiveData<List<Track>>()
    val tracksData: LiveData<List<Track>> = tracksDataInternal
    /**
     * Set to !allLoaded after each appended page, so true means more pages remain.
     */
    private val tracksLoadingDataInternal = MutableLiveData(false)
    val tracksLoadingData: LiveData<Boolean> = tracksLoadingDataInternal
    private val tracksSelectedDataInternal = MutableLiveData<List<String>>()
    val tracksSelectedData: LiveData<List<String>> = tracksSelectedDataInternal
    /**
     * Carries the number of selected tracks for the delete confirmation and is reset to null on
     * confirm or cancel.
     */
    private val confirmDeleteDialogDataInternal = MutableLiveData<Int>()
    val confirmDeleteDialogData: LiveData<Int> = confirmDeleteDialogDataInternal

    private var allLoaded = false
    private var pagesLoaded = 0
    private var loadTracksDisposable: Disposable? = null
    private var observeOfflineDisposable: Disposable? = null
    private var selectionDisposable: Disposable? = null

    override fun onScreenShown() {
        super.onScreenShown()
        clearCurrent()
        loadFirstPage()
        setupObservers()
    }

    private fun clearCurrent() {
        allLoaded = false
        pagesLoaded = 0
        loadedTracks.clear()
        // Null here means nothing is loaded yet, which getCurrentList treats differently from an
        // empty list.
        tracksDataInternal.value = null
        tracksLoadingDataInternal.value = false
    }

    private fun loadFirstPage() {
        if (pagesLoaded > 0) {
            setupOfflineObserver()
        } else if (networkManager.isNetworkAvailable()) {
            loadNextPage()
        } else {
            navigator.navigateToNoNetwork()
        }
    }

    private fun loadNextPage() {
        // A live disposable means a request is in flight, so scrolling again cannot start a second
        // one.
        if (!loadTracksDisposable.isNullOrDisposed()) return
        if (allLoaded) return

        // Captured before the request so the response can be checked against the list size it was
        // requested for.
        val page = pagesLoaded
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        // The returned disposable is stored to mark the request in flight, and it is cleared on
        // success, on error and in doFinally.
        executeSingle(
            collectionInteractor
                .getFavorites(page, TRACKS_PAGE_SIZE)
                .doFinally { loadTracksDisposable = null },
            { currentPage ->
                loadTracksDisposable = null
                // Drops the old offline subscription before setupOfflineObserver subscribes over
                // the grown list.
                observeOfflineDisposable?.dispose()
                // Skip the result if this page has already been appended
                if (loadedTracks.size <= page * TRACKS_PAGE_SIZE) {
                    // For example, with a page size of 20, a response for page 1 is appended only
                    // while the list holds at most 20 tracks.
                    loadedTracks.addAll(currentPage.content)
                    // With 40 of 40 tracks loaded this becomes true. An empty response with
                    // totalElements 0 also gives true, since 0 >= 0.
                    allLoaded = loadedTracks.size >= currentPage.totalElements
                    // Publishes a copy so later appends do not change a list that observers
                    // already hold.
                    tracksDataInternal.value = loadedTracks.toList()
                    tracksLoadingDataInternal.value = !allLoaded
                    pagesLoaded++
                }
                // Runs even when the response was skipped, so offline updates keep flowing.
                setupOfflineObserver()
            },
            {
                loadTracksDisposable = null
                // Without any loaded tracks the whole screen switches to the error destination.
                // Otherwise the loaded list stays and a snackbar is shown.
                if (loadedTracks.isEmpty()) {
                    navigator.navigateToError()
                } else {
                    showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                }
            }
        ).also { disposable -> loadTracksDisposable = disposable }
    }

    private fun setupOfflineObserver() {
        if (loadedTracks.isNotEmpty()) {
            // Each emission republishes a fresh copy of loadedTracks so the list is redrawn.
            observeOfflineDisposable = executeObservable(
                saveOfflineInteractor.observeTracksOfflineStatus(loadedTracks),
                { tracksDataInternal.value = loadedTracks.toList() }
            )
        }
    }

    fun onBackClicked() {
        // A non-null selection means selection mode is on, so back leaves selection mode instead
        // of the screen.
        if (tracksSelectedDataInternal.value != null) {
            executeCompletable(favoritesPageInteractor.performSelection(false))
        } else {
            navigator.goBack()
        }
    }

    fun onScrolledToEnd() = loadNextPage()

    private fun setupObservers() {
        executeObservable(
            favoritesPageInteractor.observeSelectionMode(),
            { selectionEnabled: Boolean ->
                if (selectionEnabled) {
                    setupSelectionObserver()
                } else {
                    removeSelectionObserver()
                    tracksSelectedDataInternal.value = null
                }
            }
        )

        executeObservable(
            favoritesPageInteractor.observePlayNextSelected(),
            { playNext: Boolean ->
                if (playNext) onMoreClicked()
            }
        )

        executeObservable(
            favoriteInteractor.observeDeleted(),
            { _: Boolean ->
                clearCurrent()
                loadFirstPage()
            }
        )
    }

    private fun setupSelectionObserver() {
        // Keeps repeated "enabled" emissions from stacking subscriptions.
        if (!selectionDisposable.isNullOrDisposed()) return

        selectionDisposable = executeObservable(
            favoritesPageInteractor.observeSelected(),
            { selection: Set<String> -> tracksSelectedDataInternal.value = selection.toList() }
        )
    }

    private fun removeSelectionObserver() {
        selectionDisposable?.dispose()
        selectionDisposable = null
    }

    override fun getCurrentList(size: Int): List<Track>? {
        // A missing loading flag counts as still loading.
        val loading = tracksLoadingDataInternal.value ?: true
        val currentList = tracksDataInternal.value
        // Answers only when enough tracks are present or no more pages will come. For example,
        // with 20 tracks loaded and size 30, it returns null while loading but returns all 20 once
        // everything is loaded.
        return if (currentList != null && (currentList.size >= size || !loading)) {
            currentList.take(size)
        } else null
    }

    /**
     * Fetches the first size favorites in a single request from page zero.
     */
    override fun getListSingle(size: Int): Single<List<Track>> =
        collectionInteractor.getFavorites(0, size).map { page -> page.content }

    fun onMenuClicked() {
        navigator.openFavoritesMenu()
    }

    override fun onTrackClicked(track: Track) {
        // In selection mode a tap toggles selection instead of playing the track.
        if (tracksSelectedDataInternal.value != null) {
            onSelectionClicked(track)
        } else {
            super.onTrackClicked(track)
        }
    }

    fun onSelectionClicked(track: Track) {
        // Does nothing outside selection mode. Otherwise it flips the track's membership in the
        // selection.
        val selection = tracksSelectedDataInternal.value ?: return
        val trackId = track.id
        val isSelected = selection.contains(trackId)
        executeCompletable(
            favoritesPageInteractor.onItemSelectionChanged(trackId, !isSelected)
        )
    }

    fun onRemoveSelectedClicked() {
        // Null when selection mode is off.
        confirmDeleteDialogDataInternal.value = tracksSelectedDataInternal.value?.size
    }

    fun onRemoveConfirmed() {
        // Clears the dialog value first, and only after the removal completes does it reset and
        // reload the list.
        confirmDeleteDialogDataInternal.value = null
        executeCompletable(
            favoritesPageInteractor.removeSelected(),
            {
                clearCurrent()
                loadFirstPage()
            }
        )
    }

    fun onRemoveCanceled() {
        confirmDeleteDialogDataInternal.value = null
    }
}
