/*
 * Drives the saved-tracks screen: it pages through the user's saved tracks, publishes them through
 * LiveData and runs a multi-select removal flow backed by SavedPageInteractor. onScreenShown
 * resets paging, requests the first page and subscribes to selection-mode and play-next events.
 * Each successful page makes sure one observer of saved-collection changes exists, and any later
 * change resets and reloads from the first page. Selection state lives in the interactor and is
 * mirrored here into tracksSelectedData, where null means selection mode is off.
 */
package kz.meltetra.music.app.ui.screens.saved

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import kz.meltetra.music.app.ui.TRACKS_PAGE_SIZE
import kz.meltetra.music.app.ui.isNullOrDisposed
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BaseTrackListContentViewModel
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.CollectionInteractor
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SavedPageInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class SavedViewModel(
    private val navigator: Navigator,
    private val collectionInteractor: CollectionInteractor,
    private val savedPageInteractor: SavedPageInteractor,
    observerInteractor: PlayerObserverInteractor,
    playerControlInteractor: PlayerControlInteractor,
    favoriteInteractor: FavoriteInteractor,
    profileInteractor: ProfileInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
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
    private val tracksDataInternal = MutableLiveData<List<Track>>()
    val tracksData: LiveData<List<Track>> = tracksDataInternal

    private val tracksLoadingDataInternal = MutableLiveData(false)
    val tracksLoadingData: LiveData<Boolean> = tracksLoadingDataInternal

    /**
     * Null means selection mode is off; a list, possibly empty, holds the selected track ids while
     * it is on.
     */
    private val tracksSelectedDataInternal = MutableLiveData<List<String>?>()
    val tracksSelectedData: LiveData<List<String>?> = tracksSelectedDataInternal

    /**
     * Number of tracks the delete confirmation should mention; null hides the dialog.
     */
    private val confirmDeleteDialogDataInternal = MutableLiveData<Int?>()
    val confirmDeleteDialogData: LiveData<Int?> = confirmDeleteDialogDataInternal

    private var loadTracksDisposable: Disposable? = null
    private var observeDisposable: Disposable? = null
    private var selectionDisposable: Disposable? = null

    /**
     * Doubles as the page index for the next request and is incremented only after a page
     * succeeds.
     */
    private var pagesLoaded = 0
    private var allLoaded = false
    override val networkRequired = false

    private val loadedTracks = mutableListOf<Track>()

    fun onBackClicked() {
        // While selecting, back leaves selection mode instead of navigating away.
        if (tracksSelectedDataInternal.value == null) {
            navigator.goBack()
        } else {
            executeCompletable(savedPageInteractor.performSelection(false))
        }
    }

    fun onMenuClicked() {
        navigator.openSavedMenu()
    }

    fun onScrolledToEnd() {
        loadNextPage()
    }

    fun onSelectionClicked(track: Track) {
        // Ignored outside selection mode; otherwise flips the track's membership, so an already
        // selected id is sent with false.
        val selected = tracksSelectedDataInternal.value ?: return
        val id = track.id
        val isSelected = selected.contains(id)
        executeCompletable(savedPageInteractor.onItemSelectionChanged(id, !isSelected))
    }

    fun onRemoveSelectedClicked() {
        // Stays null outside selection mode, which keeps the dialog hidden.
        confirmDeleteDialogDataInternal.value = tracksSelectedDataInternal.value?.size
    }

    fun onRemoveConfirmed() {
        confirmDeleteDialogDataInternal.value = null

        executeCompletable(savedPageInteractor.removeSelected())
    }

    fun onRemoveCanceled() {
        confirmDeleteDialogDataInternal.value = null
    }

    override fun getCurrentList(size: Int): List<Track>? {
        // Shadows the field. A null loading flag counts as still loading. Example: 30 tracks shown
        // and 50 requested gives null while loading, and the 30 tracks once loading is false.
        val allLoaded = !(tracksLoadingDataInternal.value ?: true)
        val current = tracksDataInternal.value

        return current?.takeIf { it.size >= size || allLoaded }?.take(size)
    }

    /**
     * Hands out the same list that clearCurrent empties and each page appends to.
     */
    override fun getFullList() = loadedTracks

    override fun getListSingle(size: Int): Single<List<Track>> {
        // A single request of the given size that ignores this class's paging state.
        return collectionInteractor.getSaved(pageSize = size).map { it.content }
    }

    override fun onScreenShown() {
        super.onScreenShown()

        // Clearing first resets pagesLoaded to 0; without it loadFirstPage would return early.
        clearCurrent()
        loadFirstPage()
        setupObservers()
    }

    override fun onTrackClicked(track: Track) {
        if (tracksSelectedDataInternal.value != null) {
            onSelectionClicked(track)
        } else {
            super.onTrackClicked(track)
        }
    }

    private fun clearCurrent() {
        // Disposing the in-flight request keeps a stale page from being appended after the reset.
        loadTracksDisposable?.dispose()
        loadTracksDisposable = null
        allLoaded = false
        pagesLoaded = 0
        loadedTracks.clear()
        tracksDataInternal.value = null
        tracksLoadingDataInternal.value = false
    }

    private fun loadFirstPage() {
        if (pagesLoaded > 0) {
            return
        }

        loadNextPage()
    }

    private fun loadNextPage() {
        // Only one page request runs at a time, so scroll events during a load are dropped.
        if (loadTracksDisposable.isNullOrDisposed().not()) {
            return
        } else if (allLoaded) {
            return
        }

        // doFinally clears the handle so the next scroll can request a page.
        val single = collectionInteractor.getSaved(pagesLoaded, TRACKS_PAGE_SIZE)
            .doFinally { loadTracksDisposable = null }

        // Example: with totalElements 45 and pages of 20, after two pages 40 < 45 keeps loading
        // true; a third page of 5 reaches 45 and sets allLoaded. A copy is published so observers
        // receive a new list each time.
        loadTracksDisposable = executeSingle(
            single,
            onSuccessAction = { page ->
                loadedTracks.addAll(page.content)
                allLoaded = loadedTracks.size >= page.totalElements
                tracksDataInternal.value = loadedTracks.toList()
                tracksLoadingDataInternal.value = !allLoaded
                pagesLoaded++

                setupObserver()
            },
            onErrorAction = {
                if (loadedTracks.isEmpty()) {
                    // A failure before anything is shown opens the error screen; later failures
                    // keep the list and show a snackbar.
                    navigator.navigateToError()
                } else {
                    showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                }
            }
        )
    }

    private fun setupObserver() {
        // Created once, after the first successful page, and not disposed by clearCurrent.
        if (observeDisposable.isNullOrDisposed().not()) {
            return
        }

        // skip(1) drops the first emission, so only subsequent changes trigger a reload.
        val observable = collectionInteractor
            .observeSavedChanged()
            .skip(1)

        observeDisposable = executeObservable(observable) {
            // Any change discards all pages and starts again from page 0.
            clearCurrent()
            loadFirstPage()
        }
    }

    private fun setupObservers() {
        executeObservable(savedPageInteractor.observeSelectionMode()) { isSelectionMode ->
            if (isSelectionMode) {
                setupSelectionObserver()
            } else {
                removeSelectionObserver()
                // Null marks selection mode as off for the UI and for onTrackClicked.
                tracksSelectedDataInternal.value = null
            }
        }

        executeObservable(savedPageInteractor.observePlayNextSelected()) {
            if (it) {
                // Only a true emission triggers the base class's onMoreClicked.
                onMoreClicked()
            }
        }
    }

    private fun setupSelectionObserver() {
        // Guards against stacking subscriptions when selection mode is reported true repeatedly.
        if (selectionDisposable.isNullOrDisposed().not()) {
            return
        }

        selectionDisposable = executeObservable(savedPageInteractor.observeSelected()) {
            tracksSelectedDataInternal.value = it.toList()
        }
    }

    /**
     * Disposing stops selected-id updates once selection mode ends.
     */
    private fun removeSelectionObserver() {
        selectionDisposable?.dispose()
        selectionDisposable = null
    }
}
