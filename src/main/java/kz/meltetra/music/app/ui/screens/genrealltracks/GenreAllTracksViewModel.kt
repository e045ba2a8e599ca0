/*
 * Loads a genre's tracks page by page and exposes them, with a loading flag, as LiveData for a
 * scrolling list. start() sets the genre and wipes all paging state only when the id changes.
 * Showing the screen loads the first page, and scrolling to the end loads the next one. Each page
 * is appended to loadedTracks, which also feeds the offline-status observer and the list overrides
 * at the end. A copy of loadedTracks is republished after every page and every offline-status
 * emission.
 */
package kz.meltetra.music.app.ui.screens.genrealltracks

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
import kz.meltetra.music.domain.interactor.GenreDetailsContentInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class GenreAllTracksViewModel(
    private val contentInteractor: GenreDetailsContentInteractor,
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
     * Stays null until start() is called, and loadData and onScrolledToEnd do nothing while it is
     * null.
     */
    private var genreId: String? = null

    /**
     * Non-null only while a page request is in flight, because doFinally clears it, so
     * loadNextPage uses it to refuse overlapping requests.
     */
    private var loadTracksDisposable: Disposable? = null
    private var observeOfflineDisposable: Disposable? = null

    /**
     * Serves both as the zero-based index of the next page to request and as the sign that at
     * least one page has arrived.
     */
    private var pagesLoaded = 0
    private val loadedTracks = mutableListOf<Track>()

    private var allLoaded = false

    private val tracksDataInternal = MutableLiveData<List<Track>?>()
    private val tracksLoadingDataInternal = MutableLiveData<Boolean>(false)

    val tracksData: LiveData<List<Track>?> = tracksDataInternal

    val tracksLoadingData: LiveData<Boolean> = tracksLoadingDataInternal

    /**
     * True before the first page is published and again after start() switches genre.
     */
    private val needLoadData: Boolean get() = tracksDataInternal.value == null

    fun start(genreId: String) {
        // Calling start() again with the same id keeps the pages already loaded.
        if (this.genreId != genreId) {
            loadTracksDisposable?.dispose()
            loadTracksDisposable = null

            tracksDataInternal.value = null
            tracksLoadingDataInternal.value = false

            loadedTracks.clear()
            pagesLoaded = 0

            allLoaded = false
        }
        this.genreId = genreId
    }

    override fun onScreenShown() {
        super.onScreenShown()

        loadData()
    }

    private fun loadData() {
        // Without network, the screen redirects only when nothing is shown yet; with data already
        // shown it falls through and only reattaches the offline observer.
        if (!networkManager.isNetworkAvailable() && needLoadData) {
            navigator.navigateToNoNetwork()
            return
        }

        genreId?.let { loadFirstPage(it) }
    }

    private fun loadFirstPage(genreId: String) {
        // Coming back to the screen after a page has loaded reattaches the offline observer
        // instead of fetching again.
        if (pagesLoaded > 0) {
            setupOfflineObserver()
            return
        }

        loadNextPage(genreId)
    }

    private fun loadNextPage(genreId: String) {
        if (!loadTracksDisposable.isNullOrDisposed()) return
        if (allLoaded) return

        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(
                resourcesManager.getString(R.string.snack_error_no_internet)
            )
        } else {
            // After two pages, pagesLoaded is 2, so the request asks for page index 2.
            loadTracksDisposable = contentInteractor.getTracks(
                genreId,
                pagesLoaded,
                TRACKS_PAGE_SIZE
            ).doFinally {
                loadTracksDisposable = null
            }.executeSingle({ contentPage ->
                observeOfflineDisposable?.dispose()

                loadedTracks.addAll(contentPage.content)
                // For example, 40 loaded with totalElements 45 keeps paging, and the next page
                // bringing 45 sets allLoaded, which also turns the loading flag off below.
                allLoaded = loadedTracks.size >= contentPage.totalElements

                tracksDataInternal.value = loadedTracks.toList()
                tracksLoadingDataInternal.value = !allLoaded

                pagesLoaded++

                setupOfflineObserver()
            }, {
                // A failed first page leaves nothing to show, so the user is sent to the error
                // screen, while a failed later page keeps the list and shows a snackbar.
                if (loadedTracks.isEmpty()) {
                    navigator.navigateToError()
                } else {
                    showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                }
            })
        }
    }

    private fun setupOfflineObserver() {
        if (loadedTracks.isNotEmpty()) {
            observeOfflineDisposable = saveOfflineInteractor.observeTracksOfflineStatus(loadedTracks)
                .executeObservable({
                    tracksDataInternal.value = loadedTracks.toList()
                })
        }
    }

    fun onScrolledToEnd() {
        genreId?.let { loadNextPage(it) }
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    /**
     * Returns the backing list itself, which later pages keep growing.
     */
    override fun getFullList(): List<Track> = loadedTracks

    // Gives the loaded tracks only when there are enough of them or no more pages are coming
    override fun getCurrentList(size: Int): List<Track>? {
        // A missing loading value counts as still loading.
        val isLoading = tracksLoadingDataInternal.value ?: true
        val loadedList = tracksDataInternal.value

        // With size 10 and 6 tracks loaded, the result is null while more pages may come, and the
        // 6 tracks once loading is false.
        return if (loadedList != null && (loadedList.size >= size || !isLoading)) {
            loadedList.take(size)
        } else null
    }

    /**
     * Fetches a fresh page of the requested size without passing a page index, apart from the
     * paging state, and gives null when no genre is set.
     */
    override fun getListSingle(size: Int): Single<List<Track>>? {
        return genreId?.let {
            contentInteractor.getTracks(it, pageSize = size)
        }?.map { it.content }
    }
}
