/*
 * Loads selection search results for a query one page at a time and publishes the accumulated
 * list, plus a flag for whether more remain, as LiveData. start sets the query and clears paging
 * state when it changes. onScreenShown loads the first page, and onScrolledToEnd appends later
 * ones. At most one request runs at a time, tracked by loadDisposable, and paging stops once the
 * list reaches the server's total count.
 */
package kz.meltetra.music.app.ui.screens.searchallselections

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.disposables.Disposable

import kz.meltetra.music.app.ui.TRACKS_PAGE_SIZE
import kz.meltetra.music.app.ui.isNullOrDisposed
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BasePlayerViewModel
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.screens.withNetworkCheck
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.SearchInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class SearchAllSelectionsViewModel(
    private val interactor: SearchInteractor,
    private val navigator: Navigator,
    observerInteractor: PlayerObserverInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    controlInteractor: PlayerControlInteractor,
    favoriteInteractor: FavoriteInteractor,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager,
) : BasePlayerViewModel (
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
    private var query: String? = null

    /**
     * Also serves as the zero-based page index for the next request.
     */
    private var pagesLoaded = 0

    /**
     * Grows across pages and is published as a copy, so observers never hold the list that is
     * being changed.
     */
    private val loadedSelections = mutableListOf<Selection>()

    private val selectionsDataInternal = MutableLiveData<List<Selection>?>()
    val selectionsData: LiveData<List<Selection>?> = selectionsDataInternal

    /**
     * After each successful page this is true while more pages remain; a new query resets it to
     * false.
     */
    private val selectionsLoadingDataInternal = MutableLiveData(false)
    val selectionsLoadingData: LiveData<Boolean> = selectionsLoadingDataInternal

    /**
     * Non-null while a request is in flight.
     */
    private var loadDisposable: Disposable? = null
    /**
     * Set once the loaded count reaches totalElements; after that, further page requests are
     * ignored until the query changes.
     */
    private var allLoaded = false

    /**
     * Repeating the same query keeps loaded pages. A different query drops the in-flight request
     * and all paging state, so the next load starts again at page 0.
     */
    fun start(query: String) {
        if (this.query != query) {
            loadDisposable?.dispose()
            loadDisposable = null

            selectionsDataInternal.value = null
            selectionsLoadingDataInternal.value = false

            loadedSelections.clear()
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
        // With pages already shown, a lost connection keeps the user on this screen instead of
        // leaving it.
        if (!networkManager.isNetworkAvailable() && pagesLoaded <= 0) {
            navigator.navigateToNoNetwork()
            return
        }

        query?.let {
            loadFirstPage(it)
        }
    }

    private fun loadFirstPage(query: String) {
        // Showing the screen again does not reload once a page is present.
        if (pagesLoaded > 0) return

        loadNextPage(query)
    }

    private fun loadNextPage(query: String) {
        // A scroll that arrives while a page is loading is dropped, not queued.
        if (!loadDisposable.isNullOrDisposed()) return

        if (allLoaded) return

        checkConnectionAndExecute({
            // If pages return 20, 20 and 5 items with totalElements 45, allLoaded becomes true
            // after the third page and the loading flag turns false.
            loadDisposable = interactor.searchSelections(query = query, page = pagesLoaded, itemCount = TRACKS_PAGE_SIZE)
                .doFinally {
                    // Clearing the handle on success or error lets the next scroll start a new
                    // request.
                    loadDisposable = null
                }
                .executeSingle(
                    onSuccess = {
                        loadedSelections += it.content
                        allLoaded = loadedSelections.size >= it.totalElements

                        selectionsDataInternal.value = loadedSelections.toList()
                        selectionsLoadingDataInternal.value = !allLoaded

                        pagesLoaded += 1
                    },
                    onError = {
                        if (loadedSelections.isEmpty()) {
                            // A failed first page leaves nothing to show, so the error screen is
                            // opened; later failures keep the list and only show a snackbar.
                            navigator.navigateToError()
                        } else {
                            showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                        }
                    }
                )
        })
    }

    fun onSelectionClicked(selection: Selection) {
        checkConnectionAndExecute({
            navigator.navigateToSelectionDetails(selectionId = selection.id)
        })
    }

    private fun checkConnectionAndExecute(action: () -> Unit) =
        withNetworkCheck(networkManager, snackbarHelper, resourcesManager, action = action)

    /**
     * Ignored when no query has been set.
     */
    fun onScrolledToEnd() {
        query?.let {
            loadNextPage(it)
        }
    }

    fun onBackClicked() {
        navigator.goBack()
    }
}
