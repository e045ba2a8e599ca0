/*
 * Pages through album search results for one query, appending each page to an in-memory list and
 * publishing a copy through LiveData together with a flag that says whether more pages remain.
 * start sets the query and resets paging state when the query changes. Showing the screen requests
 * the first page, and scrolling to the end requests the next one. Only one request runs at a time,
 * tracked by loadDisposable. A failed load opens the error screen if nothing has loaded yet, and
 * otherwise shows a snackbar.
 */
package kz.meltetra.music.app.ui.screens.searchallalbums

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.disposables.Disposable

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.TRACKS_PAGE_SIZE
import kz.meltetra.music.app.ui.isNullOrDisposed
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BasePlayerViewModel
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.SearchInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class SearchAllAlbumsViewModel(
    private val interactor: SearchInteractor,
    private val navigator: Navigator,
    observerInteractor: PlayerObserverInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    controlInteractor: PlayerControlInteractor,
    favoriteInteractor: FavoriteInteractor,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager
) : BasePlayerViewModel(
    observerInteractor,
    playerQueueObserverInteractor,
    playerQueueInteractor,
    controlInteractor,
    favoriteInteractor,
    navigator,
    networkManager,
    snackbarHelper,
    resourcesManager
) {
    //pages loaded
    private var pagesLoaded = 0

    //all data are loaded
    private var allLoaded = false

    /**
     * Non-null and not disposed while a page request is in flight, so loadNextPage returns early
     * and scroll events during a load start no second request.
     */
    private var loadDisposable: Disposable? = null

    private var query: String? = null
    private val loadedAlbums = mutableListOf<Album>()

    //albums data
    private val albumsDataInternal = MutableLiveData<List<Album>?>()
    val albumsData: LiveData<List<Album>?> get() = albumsDataInternal

    //albums loading data
    private val albumsLoadingDataInternal = MutableLiveData<Boolean>(false)
    val albumsLoadingData: LiveData<Boolean> get() = albumsLoadingDataInternal

    /**
     * Calling again with the same query keeps the loaded pages, so showing the screen again does
     * not reload them. A new query disposes any pending request and clears all paging state before
     * it is stored.
     */
    fun start(query: String) {
        if(this.query != query) {
            loadDisposable?.dispose()
            loadDisposable = null

            albumsDataInternal.value = null
            albumsLoadingDataInternal.value = false
            loadedAlbums.clear()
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
        if (!networkManager.isNetworkAvailable()) {
            navigator.navigateToNoNetwork()
            return
        }

        // Before start has been called there is no query, so nothing loads.
        val query = query ?: return
        loadFirstPage(query)
    }

    private fun loadFirstPage(query: String) {
        // Acts only while no page has loaded, so later calls to onScreenShown do not fetch again.
        if (pagesLoaded > 0) return

        loadNextPage(query)
    }

    private fun loadNextPage(query: String) {
        if (!loadDisposable.isNullOrDisposed()) return
        if (allLoaded) return

        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }

        // The page index passed is the number of pages already loaded, so the first request asks
        // for page 0 and the next for page 1.
        loadDisposable = interactor.searchAlbums(query, pagesLoaded, TRACKS_PAGE_SIZE)
            .doFinally {
                // doFinally runs on success, on error and on disposal, so the guard at the top of
                // loadNextPage lets the next request through once this one ends.
                loadDisposable = null
            }
            .executeSingle(
                { data ->
                    loadedAlbums.addAll(data.content)
                    // For example, with 45 results in total and a page size of 20, pages of 20, 20
                    // and 5 bring the list to 45, and paging stops.
                    allLoaded = loadedAlbums.size >= data.totalElements
                    albumsDataInternal.value = loadedAlbums.toList()
                    // Stays true while more pages remain and becomes false once the last page has
                    // arrived.
                    albumsLoadingDataInternal.value = !allLoaded
                    pagesLoaded++
                },
                {
                    if(loadedAlbums.isEmpty()) {
                        navigator.navigateToError()
                    } else {
                        showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                    }
                }
            )
    }

    fun onAlbumClicked(album: Album) {
        // Opening album details needs the network, so when offline a snackbar is posted instead of
        // navigating.
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }

        navigator.navigateToAlbumDetails(album.artist.id, album.id)
    }

    fun onScrolledToEnd() {
        val query = query ?: return
        loadNextPage(query)
    }

    fun onBackClicked() {
        navigator.goBack()
    }
}
