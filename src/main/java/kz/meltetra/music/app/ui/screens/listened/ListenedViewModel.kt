/*
 * Pages through the listened tracks and exposes them as LiveData. Showing the screen resets paging
 * and loads page zero, and scrolling to the end requests more. Only one request runs at a time,
 * and none run once the total is reached. After each page, a new offline-status observer over the
 * whole list replaces the old one.
 */
package kz.meltetra.music.app.ui.screens.listened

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
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class ListenedViewModel(
    private val collectionInteractor: CollectionInteractor,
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
     * Holds every page in load order; LiveData only ever receives copies of it.
     */
    private val loadedTracks = mutableListOf<Track>()
    private val tracksDataInternal = MutableLiveData<List<Track>?>()
    private val tracksLoadingDataInternal = MutableLiveData(false)

    val tracksData: LiveData<List<Track>?> get() = tracksDataInternal
    val tracksLoadingData: LiveData<Boolean> get() = tracksLoadingDataInternal

    /**
     * Counts pages fetched since the last reset and doubles as the next page index.
     */
    private var pagesLoaded = 0
    private var allLoaded = false
    /**
     * Stays non-null while a request runs; doFinally clears it so later scrolls can load.
     */
    private var loadTracksDisposable: Disposable? = null

    private var observeOfflineDisposable: Disposable? = null

    override fun getFullList() = loadedTracks

    override fun onScreenShown() {
        super.onScreenShown()
        // A null list tells getCurrentList that nothing has loaded yet.
        allLoaded = false
        pagesLoaded = 0
        loadedTracks.clear()
        tracksDataInternal.value = null
        tracksLoadingDataInternal.value = false
        loadFirstPage()
    }

    private fun loadFirstPage() {
        if (pagesLoaded > 0) {
            setupOfflineObserver()
            return
        }
        // With no network on first load the whole screen gives way to the no-network destination,
        // while later pages only show a snackbar.
        if (!networkManager.isNetworkAvailable()) {
            navigator.navigateToNoNetwork()
            return
        }
        loadNextPage()
    }

    private fun loadNextPage() {
        // Ignores the call while a request is pending or after everything has loaded.
        if (!loadTracksDisposable.isNullOrDisposed() || allLoaded) return
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        // On success the page is appended and allLoaded is set once the count reaches
        // totalElements. For example, with a total of 45 and pages of 20, the third page brings 60
        // requested slots to 45 tracks, so loading turns false. On failure an empty list opens the
        // error screen, otherwise a snackbar shows.
        loadTracksDisposable = executeSingle(
            collectionInteractor.getListened(pagesLoaded, TRACKS_PAGE_SIZE)
                .doFinally { loadTracksDisposable = null },
            onSuccessAction = {
                observeOfflineDisposable?.dispose()
                loadedTracks.addAll(it.content)
                allLoaded = loadedTracks.size >= it.totalElements
                tracksDataInternal.value = loadedTracks.toList()
                tracksLoadingDataInternal.value = !allLoaded
                pagesLoaded++
                setupOfflineObserver()
            },
            onErrorAction = {
                if (loadedTracks.isEmpty()) navigator.navigateToError()
                else showCommonErrorSnackbar(snackbarHelper, resourcesManager)
            }
        )
    }

    private fun setupOfflineObserver() {
        // An empty history gets no offline observer.
        if (loadedTracks.isEmpty()) return
        // Every status emission republishes a fresh copy so tracksData observers are notified
        // again.
        observeOfflineDisposable = executeObservable(
            saveOfflineInteractor.observeTracksOfflineStatus(loadedTracks),
            onNextAction = {
                tracksDataInternal.value = loadedTracks.toList()
            }
        )
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    fun onScrolledToEnd() {
        loadNextPage()
    }

    // The cached list is usable once it holds enough tracks or nothing more is being loaded
    override fun getCurrentList(size: Int): List<Track>? {
        // A missing loading value counts as still loading. For example, with 30 tracks and size 50
        // this returns null while pages remain and the 30 once all have loaded. Size 10 returns
        // the first 10.
        val loading = tracksLoadingDataInternal.value ?: true
        val list = tracksDataInternal.value
        return if (list == null || (list.size < size && loading)) null
        else list.take(size)
    }

    /**
     * Fetches size tracks in one request, leaving the page argument at the interactor's default.
     */
    override fun getListSingle(size: Int): Single<List<Track>> = collectionInteractor
        .getListened(pageSize = size)
        .map(ListenedContentToTracks)

}
