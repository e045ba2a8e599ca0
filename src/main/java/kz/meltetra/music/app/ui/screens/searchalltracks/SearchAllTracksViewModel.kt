/*
 * Pages search results for one query into a growing track list published through LiveData. start
 * resets paging when the query changes, onScreenShown loads the first page or only re-attaches the
 * offline observer, and onScrolledToEnd requests more pages. Each successful page is appended,
 * checked against the reported total, published as a copy and covered by a fresh offline-status
 * observer. loadTracksDisposable also serves as the in-flight guard.
 */
package kz.meltetra.music.app.ui.screens.searchalltracks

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
import kz.meltetra.music.domain.interactor.SearchInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class SearchAllTracksViewModel(
    private val interactor: SearchInteractor,
    private val saveOfflineInteractor: SaveOfflineInteractor,
    profileInteractor: ProfileInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    playerControlInteractor: PlayerControlInteractor,
    observerInteractor: PlayerObserverInteractor,
    favoriteInteractor: FavoriteInteractor,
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
     * Returns the mutable backing list itself, so callers see pages appended later.
     */
    override fun getFullList(): List<Track> = loadedTracks

    private val loadedTracks = mutableListOf<Track>()

    /**
     * Null until start is called; loadData and onScrolledToEnd do nothing while it is null.
     */
    private var query: String? = null
    private var loadTracksDisposable: Disposable? = null
    private var observeOfflineDisposable: Disposable? = null
    /**
     * Also passed as the page index of the next request, so the first request asks for page 0.
     */
    private var pagesLoaded: Int = 0
    /**
     * Blocks further page requests until start resets it for a new query.
     */
    private var allLoaded = false

    private val tracksDataInternal = MutableLiveData<List<Track>>()
    val tracksData: LiveData<List<Track>> = tracksDataInternal
    /**
     * After each page this holds !allLoaded, meaning more pages are expected.
     */
    private val tracksLoadingDataInternal = MutableLiveData<Boolean>(false)
    val tracksLoadingData: LiveData<Boolean> = tracksLoadingDataInternal

    fun start(query: String) {
        // Calling start again with the same query keeps loaded pages and any running request.
        if (this.query != query) {
            loadTracksDisposable?.dispose()
            loadTracksDisposable = null
            // Null makes getCurrentList return null until the new query's first page arrives.
            tracksDataInternal.value = null
            tracksLoadingDataInternal.value = false
            loadedTracks.clear()
            pagesLoaded = 0
            allLoaded = false
        }
        this.query = query
    }

    override fun onScreenShown() {
        super.onScreenShown()
        loadData()
    }

    private fun loadData() {
        // Without network, already loaded pages can still be shown
        if (!networkManager.isNetworkAvailable() && pagesLoaded <= 0) {
            navigator.navigateToNoNetwork()
            return
        }
        query?.let(this::loadFirstPage)
    }

    private fun loadFirstPage(query: String) {
        // With pages already held, the list is not fetched again; only the offline observer is set
        // up.
        if (pagesLoaded > 0) {
            setupOfflineObserver()
        } else {
            loadNextPage(query)
        }
    }

    private fun loadNextPage(query: String) {
        // A live disposable means a page request is still running, so repeated scroll-end calls
        // are dropped.
        if (!loadTracksDisposable.isNullOrDisposed()) {
            return
        }
        if (allLoaded) {
            return
        }
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        val single = interactor
            .searchTracks(query, pagesLoaded, TRACKS_PAGE_SIZE)
            .doFinally {
                // doFinally runs on success, error and dispose, so the in-flight check lets the
                // next request through.
                loadTracksDisposable = null
            }
        loadTracksDisposable = executeSingle(
            single,
            {
                // The old observer covers only the earlier tracks; it is replaced by one over the
                // enlarged list.
                observeOfflineDisposable?.dispose()
                loadedTracks.addAll(it.content)
                // With 40 tracks loaded and totalElements 45, this stays false; after a page of 5
                // more, 45 >= 45 makes it true.
                allLoaded = loadedTracks.size >= it.totalElements
                tracksDataInternal.value = loadedTracks.toList()
                tracksLoadingDataInternal.value = !allLoaded
                pagesLoaded++
                setupOfflineObserver()
            },
            {
                // With nothing on screen, a failure opens the error screen; otherwise only a
                // snackbar is shown.
                if (loadedTracks.isEmpty()) {
                    navigator.navigateToError()
                } else {
                    showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                }
            }
        )
    }

    private fun setupOfflineObserver() {
        if (loadedTracks.isNotEmpty()) {
            observeOfflineDisposable =
                executeObservable(saveOfflineInteractor.observeTracksOfflineStatus(loadedTracks), {
                    // Any status emission republishes a fresh copy so rows redraw; the emitted
                    // value itself is unused.
                    tracksDataInternal.value = loadedTracks.toList()
                })
        }
    }

    fun onScrolledToEnd() {
        query?.let(this::loadNextPage)
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    override fun getCurrentList(size: Int): List<Track>? {
        // A missing loading flag counts as still loading.
        val isListLoading = tracksLoadingDataInternal.value ?: true
        val list = tracksDataInternal.value

        // With 30 tracks held, size 20 returns the first 20; size 50 returns null while more pages
        // are expected, and all 30 once allLoaded is true.
        return if (list != null && (list.size >= size || !isListLoading)) {
            list.take(size)
        } else {
            null
        }
    }

    /**
     * Fetches the first size tracks in a single request from index 0, or returns null when no
     * query is set.
     */
    override fun getListSingle(size: Int): Single<List<Track>>? {
        return interactor
            .searchTracks(query ?: return null, 0, size)
            .map { it.content }
    }
}
