/*
 * Keeps a paged artist search for one query and exposes the accumulated results and a "more pages
 * remain" flag through LiveData. Callers must call start with a query before the screen is shown,
 * because the first load runs only when a query is set. onScreenShown loads the first page, and
 * onScrolledToEnd asks for each later page. All loads share the page counter, the completion flag
 * and the single in-flight disposable, so at most one request runs at a time.
 */
package kz.meltetra.music.app.ui.screens.searchallartists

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
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.SearchInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class SearchAllArtistsViewModel(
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
    observerInteractor = observerInteractor,
    queueObserverInteractor = playerQueueObserverInteractor,
    playerQueueInteractor = playerQueueInteractor,
    playerControlInteractor = controlInteractor,
    favoriteInteractor = favoriteInteractor,
    navigator = navigator,
    networkManager = networkManager,
    snackbarHelper = snackbarHelper,
    resourcesManager = resourcesManager
) {
    /**
     * Null until start is first called; every load path skips work while it is null.
     */
    private var query: String? = null

    /**
     * Grows across pages and is reset only when the query changes; observers get copies of it,
     * never this list itself.
     */
    private val loadedArtists = mutableListOf<Artist>()

    private val artistsDataInternal = MutableLiveData<List<Artist>?>()
    private val artistsLoadingDataInternal = MutableLiveData(false)

    val artistsData = artistsDataInternal as LiveData<List<Artist>?>
    val artistsLoadingData = artistsLoadingDataInternal as LiveData<Boolean>

    /**
     * Counts successful pages and is sent as the page argument, so the first request asks for page
     * 0.
     */
    private var pagesLoaded = 0
    private var allLoaded = false

    /**
     * Non-null only while a request runs, because doFinally clears it on success, error or
     * disposal; loadNextPage uses it to block overlapping requests.
     */
    private var loadDisposable: Disposable? = null

    /**
     * Calling start again with the same query keeps the loaded pages, so returning to the screen
     * does not refetch.
     */
    fun start(query: String) {
        if (this.query != query) {
            loadDisposable?.dispose()
            loadDisposable = null

            artistsDataInternal.value = null
            artistsLoadingDataInternal.value = false

            loadedArtists.clear()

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
        // Only an empty screen is replaced by the no-network screen; once pages exist they stay
        // visible.
        if (!networkManager.isNetworkAvailable() && pagesLoaded <= 0) {
            navigator.navigateToNoNetwork()
            return
        }

        query?.let { loadFirstPage(it) }
    }

    private fun loadFirstPage(query: String) {
        // Makes repeated onScreenShown calls no-ops after the first page has arrived.
        if (pagesLoaded > 0) return

        loadNextPage(query)
    }

    private fun loadNextPage(query: String) {
        if (!loadDisposable.isNullOrDisposed()) return
        if (allLoaded) return

        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            // With a total of 45 and pages of 20, sizes go 20, 40, 45, and the third response sets
            // allLoaded, which turns the loading indicator off.
            loadDisposable = executeSingle(
                single = interactor
                    .searchArtists(query, pagesLoaded, TRACKS_PAGE_SIZE)
                    .doFinally { loadDisposable = null },
                onSuccessAction = { searchResult ->
                    loadedArtists.addAll(searchResult.content)
                    allLoaded = loadedArtists.size >= searchResult.totalElements
                    artistsDataInternal.value = loadedArtists.toList()
                    artistsLoadingDataInternal.value = !allLoaded
                    pagesLoaded++
                },
                onErrorAction = {
                    if (loadedArtists.isEmpty()) {
                        // An error before any results leaves nothing to show, so the error screen
                        // is used; later page errors only raise a snackbar.
                        navigator.navigateToError()
                    } else {
                        showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                    }
                }
            )
        }
    }

    fun onArtistClicked(artist: Artist) {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            navigator.navigateToArtistDetails(artist.id)
        }
    }

    /**
     * Does nothing while a request is pending or after all results have loaded.
     */
    fun onScrolledToEnd() {
        query?.let { loadNextPage(it) }
    }

    fun onBackClicked() {
        navigator.goBack()
    }
}
