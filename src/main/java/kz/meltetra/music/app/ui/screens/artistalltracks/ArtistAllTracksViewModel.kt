/*
 * Loads an artist's tracks page by page into one growing list for the screen and republishes that
 * list when offline status changes. start picks the artist and resets paging when the artist
 * differs. onScreenShown and onScrolledToEnd request pages through loadNextPage, which allows one
 * request at a time. Each loaded page is appended to loadedTracks, published as a copy through
 * tracksData, and gets a new offline-status observer over the whole list. A failure opens the
 * error screen when nothing is loaded yet, otherwise it shows a snackbar.
 */
package kz.meltetra.music.app.ui.screens.artistalltracks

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
import kz.meltetra.music.domain.entity.ContentPage
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.ArtistDetailsContentInteractor
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class ArtistAllTracksViewModel(
    private val contentInteractor: ArtistDetailsContentInteractor,
    profileInteractor: ProfileInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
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
    navigator = navigator,
    networkManager = networkManager,
    snackbarHelper = snackbarHelper,
    resourcesManager = resourcesManager
) {

    /**
     * Null until start is called, and loading is skipped while it is null.
     */
    private var artistId: String? = null
    private var loadTracksDisposable: Disposable? = null
    private var observeOfflineDisposable: Disposable? = null

    private val tracksDataInternal = MutableLiveData<List<Track>?>()
    val tracksData: LiveData<List<Track>?> = tracksDataInternal

    private val tracksLoadingDataInternal = MutableLiveData(false)
    val tracksLoadingData: LiveData<Boolean> = tracksLoadingDataInternal

    /**
     * Also used as the next page index for getTracks: after two pages have arrived, the next
     * request asks for page 2.
     */
    private var pagesLoaded = 0

    private var allLoaded = false

    private val loadedTracks: MutableList<Track> = mutableListOf()
    override fun getFullList(): List<Track> = loadedTracks

    /**
     * True until the first page is published; start sets the data back to null, so a new artist
     * counts as empty again.
     */
    private val hasNotLoadedContent: Boolean get() = tracksDataInternal.value == null

    fun start(artistId: String) {
        // Only a different artist resets state, so returning for the same artist keeps the loaded
        // pages and paging continues from them.
        if (this.artistId != artistId) {
            // Сбросить данные
            loadTracksDisposable?.dispose()
            loadTracksDisposable = null
            tracksDataInternal.value = null
            tracksLoadingDataInternal.value = false
            loadedTracks.clear()
            pagesLoaded = 0
            allLoaded = false
        }
        this.artistId = artistId
    }

    override fun onScreenShown() {
        super.onScreenShown()
        loadData()
    }

    private fun loadData() {
        // With content already shown and no network, the else branch reaches loadFirstPage, which
        // returns because pagesLoaded is above zero, so nothing happens.
        if (!networkManager.isNetworkAvailable() && hasNotLoadedContent) {
            // В любом случае нужен интернет
            navigator.navigateToNoNetwork()
        } else {
            // Если уже данные на экране, не показывать ошибку
            artistId?.let { loadFirstPage(it) }
        }
    }

    private fun loadFirstPage(artistId: String) {
        // Showing the screen again after the first page does not reload; later pages come only
        // from onScrolledToEnd.
        if (pagesLoaded > 0) return
        loadNextPage(artistId)
    }

    private fun loadNextPage(artistId: String) {
        // A running request blocks new ones; doFinally clears the field on success, error or
        // dispose, which allows the next request.
        if (!loadTracksDisposable.isNullOrDisposed()) return
        if (allLoaded) return
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            val tracksObservable = contentInteractor.getTracks(artistId, pagesLoaded, TRACKS_PAGE_SIZE)
                .doFinally { loadTracksDisposable = null }
            loadTracksDisposable = tracksObservable
                .executeSingle(::onTracksLoaded, ::onTracksLoadingFailed)
        }
    }

    private fun onTracksLoaded(page: ContentPage<Track>) {
        // The old observer covers only the previous list; setupOfflineObserver replaces it with
        // one over the grown list.
        observeOfflineDisposable?.dispose()
        loadedTracks.addAll(page.content)
        // For example, with totalElements 45 and pages of 20, the sizes are 20, 40, then 45, and
        // allLoaded turns true on the third page.
        allLoaded = loadedTracks.size >= page.totalElements
        // Publishing a copy keeps observers from seeing later in-place appends to loadedTracks.
        tracksDataInternal.value = loadedTracks.toList()
        tracksLoadingDataInternal.value = !allLoaded
        pagesLoaded++
        setupOfflineObserver()
    }

    private fun setupOfflineObserver() {
        if (loadedTracks.isNotEmpty()) {
            // Each emission republishes a fresh copy so the list shows the new offline state; the
            // emitted values themselves are ignored.
            observeOfflineDisposable = saveOfflineInteractor.observeTracksOfflineStatus(loadedTracks)
                .executeObservable { tracksDataInternal.value = loadedTracks.toList() }
        }
    }

    private fun onTracksLoadingFailed(throwable: Throwable) {
        // Nothing to show yet means a full error screen; otherwise the loaded tracks stay visible
        // and only a snackbar appears.
        if (loadedTracks.isEmpty()) navigator.navigateToError()
        else showCommonErrorSnackbar(snackbarHelper, resourcesManager)
    }

    fun onScrolledToEnd() {
        artistId?.let { loadNextPage(it) }
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    override fun getListSingle(max: Int): Single<List<Track>>? = null

    /**
     * Returns null while nothing is loaded or the list is empty; max is not applied.
     */
    override fun getCurrentList(max: Int): List<Track>? =
        tracksDataInternal.value?.takeIf { it.isNotEmpty() }

}
