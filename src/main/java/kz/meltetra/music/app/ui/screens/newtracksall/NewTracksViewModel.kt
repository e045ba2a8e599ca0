/*
 * Pages through new tracks for a list screen, collecting them in one growing list and publishing
 * copies of it through LiveData. Showing the screen fetches the first page, or, if pages are
 * already loaded, only re-attaches observers; later pages come from onScrolledToEnd. After each
 * successful page, the offline-status and favorite-change observers are disposed and rebuilt so
 * they cover the enlarged list. The loading flag stays true while pages remain, and the base-class
 * hooks getCurrentList and getListSingle serve lists of a requested size.
 */
package kz.meltetra.music.app.ui.screens.newtracksall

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
import kz.meltetra.music.domain.interactor.NewTracksContentInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.domain.interactor.TrackMenuInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class NewTracksViewModel(
    private val contentInteractor: NewTracksContentInteractor,
    profileInteractor: ProfileInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    playerControlInteractor: PlayerControlInteractor,
    observerInteractor: PlayerObserverInteractor,
    private val saveOfflineInteractor: SaveOfflineInteractor,
    favoriteInteractor: FavoriteInteractor,
    private val trackMenuInteractor: TrackMenuInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager
) : BaseTrackListContentViewModel(
    profileInteractor, playerQueueObserverInteractor, playerQueueInteractor, observerInteractor,
    playerControlInteractor, favoriteInteractor, navigator, networkManager, snackbarHelper, resourcesManager
) {
    /**
     * Serves both as the page index sent with the next request and as the marker that the first
     * load has finished.
     */
    private var pagesLoaded = 0
    private val loadedTracks: MutableList<Track> = mutableListOf()
    /**
     * Set once the loaded count reaches the server's totalElements; after that, loadNextPage does
     * nothing.
     */
    private var allLoaded: Boolean = false
    /**
     * Non-null only while a page request is in flight, so it blocks overlapping loads.
     */
    private var loadTracksDisposable: Disposable? = null
    private var observeOfflineDisposable: Disposable? = null
    private var observeFavoriteChangedDisposable: Disposable? = null

    private val tracksDataInternal: MutableLiveData<List<Track>> = MutableLiveData()
    val tracksData: LiveData<List<Track>> get() = tracksDataInternal

    /**
     * True while more pages remain; it starts false, before anything has loaded.
     */
    private val tracksLoadingDataInternal: MutableLiveData<Boolean> = MutableLiveData(false)
    val tracksLoadingData: LiveData<Boolean> get() = tracksLoadingDataInternal

    /**
     * Returns the backing mutable list itself, so callers see later pages appended to it.
     */
    override fun getFullList(): List<Track> {
        return loadedTracks
    }

    override fun onScreenShown() {
        super.onScreenShown()
        loadFirstPage()
    }

    private fun loadFirstPage() {
        // When the user comes back after pages have loaded, nothing is fetched again; the
        // observers are only re-attached.
        if (pagesLoaded > 0) {
            setupOfflineObserver()
            setupFavoriteChangedObserver()
        } else if (networkManager.isNetworkAvailable()) {
            loadNextPage()
        } else {
            // With no pages loaded and no network, the screen is left for the no-network screen
            // rather than showing an empty list.
            navigator.navigateToNoNetwork()
        }
    }

    private fun loadNextPage() {
        if (!loadTracksDisposable.isNullOrDisposed()) return
        if (allLoaded) return
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            // On success, the old observers are dropped, the page is appended and allLoaded is
            // recomputed. For example, with 40 tracks held and totalElements of 40, allLoaded
            // turns true and the loading flag goes false. pagesLoaded is incremented last, so the
            // next request asks for the following index.
            loadTracksDisposable = executeSingle(
                contentInteractor.getTracks(pagesLoaded, TRACKS_PAGE_SIZE).doFinally {
                    // Clearing the handle on both success and error lets the next scroll start a
                    // new request.
                    loadTracksDisposable = null
                },
                onSuccessAction = {
                    observeOfflineDisposable?.dispose()
                    observeFavoriteChangedDisposable?.dispose()
                    loadedTracks.addAll(it.content)
                    allLoaded = loadedTracks.size >= it.totalElements
                    tracksDataInternal.value = loadedTracks.toList()
                    tracksLoadingDataInternal.value = !allLoaded
                    pagesLoaded++
                    setupOfflineObserver()
                    setupFavoriteChangedObserver()
                },
                onErrorAction = {
                    if (loadedTracks.isEmpty()) {
                        // A failed first page replaces the screen, while a failed later page only
                        // shows a snackbar and keeps the tracks already loaded.
                        navigator.navigateToError()
                    } else {
                        showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                    }
                }
            )
        }
    }

    private fun setupOfflineObserver() {
        if (loadedTracks.isNotEmpty()) {
            // Every status emission republishes a fresh copy, so LiveData observers receive a new
            // list instance.
            observeOfflineDisposable = executeObservable(
                saveOfflineInteractor.observeTracksOfflineStatus(loadedTracks),
                onNext = {
                    tracksDataInternal.value = loadedTracks.toList()
                }
            )
        }
    }

    private fun setupFavoriteChangedObserver() {
        // Captures the list published at setup time, and favorite changes republish a copy of this
        // snapshot rather than of loadedTracks.
        val tracks = tracksDataInternal.value
        if (!tracks.isNullOrEmpty()) {
            observeFavoriteChangedDisposable?.dispose()
            observeFavoriteChangedDisposable = executeObservable(
                trackMenuInteractor.observeTrackFavoriteChanged(),
                {
                    tracksDataInternal.value = tracks.toList()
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

    override fun getCurrentList(size: Int): List<Track>? {
        return when {
            // Gives the first size tracks when enough are loaded or no more pages are pending.
            // Otherwise it returns null: with 30 tracks loaded, a size of 50 and loading still
            // true, the result is null; once all tracks are loaded, it gives those 30.
            tracksData.value != null
                    && (tracksData.value!!.size >= size || tracksLoadingData.value == false)
            -> tracksData.value!!.take(size)

            else -> null
        }
    }

    override fun getListSingle(size: Int): Single<List<Track>> {
        // Fetches straight from the interactor with the requested page size and leaves the local
        // paging state unchanged.
        return contentInteractor.getTracks(pageSize = size).map { it.content }
    }
}
