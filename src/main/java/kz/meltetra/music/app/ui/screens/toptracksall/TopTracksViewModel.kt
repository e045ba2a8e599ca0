/*
 * Pages the top-tracks list from TopTracksContentInteractor into a growing in-memory list and
 * publishes copies of it through LiveData. Showing the screen requests the first page, and each
 * scroll to the end requests the next. pagesLoaded, allLoaded and the in-flight disposable keep
 * requests one at a time and stop them once totalElements is reached. After each page, the
 * offline-status observer is rebuilt over the whole list. A failure leads to the error screen only
 * when nothing is loaded yet.
 */
package kz.meltetra.music.app.ui.screens.toptracksall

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
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.domain.interactor.TopTracksContentInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class TopTracksViewModel(
    private val contentInteractor: TopTracksContentInteractor,
    profileInteractor: ProfileInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    playerControlInteractor: PlayerControlInteractor,
    observerInteractor: PlayerObserverInteractor,
    private val saveOfflineInteractor: SaveOfflineInteractor,
    favoriteInteractor: FavoriteInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager,
) : BaseTrackListContentViewModel(
    profileInteractor = profileInteractor,
    playerQueueObserverInteractor = playerQueueObserverInteractor,
    playerQueueInteractor = playerQueueInteractor,
    observerInteractor = observerInteractor,
    playerControlInteractor = playerControlInteractor,
    favoriteInteractor = favoriteInteractor,
    networkManager = networkManager,
    snackbarHelper = snackbarHelper,
    resourcesManager = resourcesManager,
    navigator = navigator
) {

    /**
     * Grows by one page per successful load and is never cleared here; the published LiveData
     * values are copies of it.
     */
    private val loadedTracks: MutableList<Track> = mutableListOf()

    /**
     * Returns the mutable backing list itself, so callers see later pages as they are appended.
     */
    override fun getFullList(): List<Track> = loadedTracks

    private val tracksDataInternal = MutableLiveData<List<Track>>()

    val tracksData: LiveData<List<Track>> = tracksDataInternal

    /**
     * Starts false; after each page it becomes !allLoaded, so it stays true while more pages
     * remain.
     */
    private val tracksLoadingDataInternal = MutableLiveData<Boolean>(false)
    val tracksLoadingData: LiveData<Boolean> = tracksLoadingDataInternal

    /**
     * Serves as the zero-based index of the next page to request and shows whether the first page
     * has arrived.
     */
    private var pagesLoaded = 0
    private var allLoaded = false

    private var observeOfflineDisposable: Disposable? = null
    private var loadTracksDisposable: Disposable? = null

    override fun onScreenShown() {
        super.onScreenShown()
        loadFirstPage()
    }

    override fun getCurrentList(size: Int): List<Track>? {
        // A null loading flag counts as still loading. The cached prefix is returned when it
        // already holds size tracks or nothing more will load: with 20 cached and size 50, the
        // result is null while loading and all 20 once allLoaded.
        val isLoading = tracksLoadingDataInternal.value ?: true
        val cachedList = tracksDataInternal.value
        val result = if (cachedList != null && (cachedList.size >= size || !isLoading)) {
            cachedList.take(size)
        } else {
            null
        }
        return result
    }

    override fun getListSingle(size: Int): Single<List<Track>> {
        // Fetches directly by page size and leaves the paging fields and cached list untouched.
        return contentInteractor.getTracks(
            pageSize = size
        ).map { it.content }
    }

    private fun loadFirstPage() {
        // When the screen is shown again with pages already loaded, only the offline observer is
        // set up again; nothing is fetched.
        if (pagesLoaded > 0) {
            setupOfflineObserver()
        } else if (!networkManager.isNetworkAvailable()) {
            navigator.navigateToNoNetwork()
        } else {
            loadNextPage()
        }
    }

    private fun loadNextPage() {
        // Returns while a request is in flight; the doFinally below clears the field so that the
        // next scroll can load.
        if (!loadTracksDisposable.isNullOrDisposed()) return
        if (allLoaded) return
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }

        // Example: with totalElements 45 and 45 tracks accumulated, allLoaded becomes true, the
        // loading flag goes false and later scrolls return early.
        loadTracksDisposable = executeSingle(
            contentInteractor.getTracks(
                page = pagesLoaded,
                pageSize = TRACKS_PAGE_SIZE
            ).doFinally { loadTracksDisposable = null },
            onSuccessAction = {
                // Наблюдатель офлайн-статуса пересоздаётся для обновлённого списка
                observeOfflineDisposable?.dispose()
                loadedTracks.addAll(it.content)
                allLoaded = loadedTracks.size >= it.totalElements
                tracksDataInternal.value = loadedTracks.toList()
                tracksLoadingDataInternal.value = !allLoaded
                pagesLoaded++
                setupOfflineObserver()
            },
            onErrorAction = {
                if (loadedTracks.isEmpty()) {
                    // With nothing shown yet, the whole screen gives way to the error screen;
                    // otherwise the loaded tracks stay and only a snackbar appears.
                    navigator.navigateToError()
                } else {
                    showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                }
            }
        )
    }

    private fun setupOfflineObserver() {
        // Skipped for an empty list, so no observer exists until some tracks are loaded.
        if (loadedTracks.isNotEmpty()) {
            observeOfflineDisposable = executeObservable(
                saveOfflineInteractor.observeTracksOfflineStatus(
                    loadedTracks
                ),
                {
                    // Each status emission publishes a new copy, so LiveData observers get a fresh
                    // list.
                    tracksDataInternal.value = loadedTracks.toList()
                }
            )
        }
    }

    fun onScrolledToEnd() {
        loadNextPage()
    }

    fun onBackClicked() {
        navigator.goBack()
    }
}
