/*
 * Drives an artist search screen where the user searches, pages through results and picks artists
 * before continuing. Typed text goes into a BehaviorSubject, and each query that stays unchanged
 * for 750 ms loads a first page into searchStateData. Scrolling to the end appends later pages to
 * that state. Selection is owned by the selection interactor: clicks ask it to change, and its
 * emissions are mirrored into a local id set and LiveData. The search and selection subscriptions
 * start in onScreenShown, and start should be called before onContinueClicked so the promo choice
 * is known.
 */
package kz.meltetra.music.app.ui.screens.selectartistssearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.TRACKS_PAGE_SIZE
import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.isNullOrDisposed
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.screens.search.SearchLoadState
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.interactor.SearchInteractor
import kz.meltetra.music.domain.interactor.SelectArtistsInteractor

class SelectArtistsSearchViewModel(

    private val selectArtistsInteractor: SelectArtistsInteractor,
    private val searchInteractor: SearchInteractor,
    private val networkManager: NetworkManager,

    private val navigator: Navigator,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager

) : RxViewModel() {

    /**
     * Picks the destination after confirming: the promo screen when true, otherwise auth success.
     */
    private var hasPromo = false

    private val searchSubject = BehaviorSubject.create<String>()
    /**
     * Holds the last query accepted for loading; loadNextPage reuses it as the query for further
     * pages.
     */
    private var lastSuccessSearch: String = ""
    /**
     * First-page request. It and loadDisposable null themselves in doFinally, so loadNextPage can
     * see whether any request is still running.
     */
    private var currentSearch: Disposable? = null
    private var loadDisposable: Disposable? = null
    /**
     * Set once a page brings the list up to totalElements or returns nothing, and reset by each
     * new query.
     */
    private var allLoaded = false

    /**
     * Artist ids, rebuilt from every emission of the interactor's selection stream.
     */
    private val selectedArtists = mutableSetOf<String>()

    private fun getButtonEnabled(): Boolean {
        // At least three artists are needed: with two selected the continue button stays disabled.
        return selectedArtists.size >= 3
    }

    /**
     * Search line String
     */
    private val currentSearchDataInternal = MutableLiveData("")
    val currentSearchData: LiveData<String> = currentSearchDataInternal

    private val searchStateDataInternal = MutableLiveData(ArtistsSearchState(loadState = SearchLoadState.EMPTY))
    val searchStateData: LiveData<ArtistsSearchState> = searchStateDataInternal

    private val selectedArtistsDataInternal = MutableLiveData(selectedArtists.toList())
    val selectedArtistsData: LiveData<List<String>> = selectedArtistsDataInternal

    private val continueButtonEnabledDataInternal = MutableLiveData(false)
    val continueButtonEnabledData: LiveData<Boolean> = continueButtonEnabledDataInternal

    private fun setupObservers() {
        // Each emission replaces the whole set, so artists deselected elsewhere disappear here as
        // well.
        executeObservable(selectArtistsInteractor.observeSelection()) { list ->
            selectedArtists.clear()
            selectedArtists.addAll(list.map { it.id })

            selectedArtistsDataInternal.value = selectedArtists.toList()
            continueButtonEnabledDataInternal.value = getButtonEnabled()
        }
    }

    fun start(hasPromo: Boolean) {
        this.hasPromo = hasPromo
    }

    override fun onScreenShown() {
        super.onScreenShown()
        setupObservers()
        setupSubscription()
    }

    private fun setupSubscription() {
        // Only the last value after a 750 ms pause gets through: typing "a", "ab", "abc" quickly
        // produces one search for "abc".
        val debounced = searchSubject.debounce(750L, TimeUnit.MILLISECONDS)
        executeObservable(debounced) { newSearch ->
            processNewSearchString(newSearch)
        }
    }

    private fun processNewSearchString(newSearch: String) {
        val currentLoadState = searchStateDataInternal.value?.loadState
        // A repeat of the same query is skipped only when it is already loaded or empty; after
        // LOADING or ERROR it is run again.
        if (newSearch == lastSuccessSearch &&
            (currentLoadState == SearchLoadState.LOADED || currentLoadState == SearchLoadState.EMPTY)
        ) {
            return
        }
        lastSuccessSearch = newSearch
        // a new query starts paging from scratch
        allLoaded = false
        if (newSearch.isEmpty()) {

            searchStateDataInternal.value = ArtistsSearchState(loadState = SearchLoadState.EMPTY)
            // An empty query shows the empty state and cancels any running first-page request.
            currentSearch?.dispose()

            return
        }
        searchStateDataInternal.value = ArtistsSearchState(loadState = SearchLoadState.LOADING)

        currentSearch?.dispose()
        loadDisposable?.dispose()

        // When offline, this leaves for the no-network screen without starting a request.
        if (!networkManager.isNetworkAvailable()) {
            navigator.navigateToNoNetwork()
            return
        }
        // This reads the LOADING state set just above, so the page index is that state's default
        // pagesLoaded.
        val pageToLoad = searchStateDataInternal.value?.pagesLoaded ?: 0

        currentSearch = executeSingle(
            searchInteractor.searchArtists(newSearch, pageToLoad, TRACKS_PAGE_SIZE)
                .doFinally { currentSearch = null },
            {
                // Example: totalElements 45 with 20 items returned gives hasMore true and
                // pagesLoaded 1.
                searchStateDataInternal.postValue(
                    ArtistsSearchState(
                        loadState = SearchLoadState.LOADED,
                        pagesLoaded = 1,
                        data = it.content.toMutableList(),
                        hasMore = it.totalElements > it.content.size,
                        totalCount = it.totalElements
                    )
                )
            },
            {
                searchStateDataInternal.postValue(ArtistsSearchState(loadState = SearchLoadState.ERROR))
            }
        )
    }

    fun onSearchChanged(newSearch: String) {
        currentSearchDataInternal.postValue(newSearch)
        // The field keeps the raw text, but the search gets it trimmed, so " abc " and "abc" count
        // as one query.
        searchSubject.onNext(newSearch.trim())
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    fun onArtistClicked(artist: Artist) {
        // Clicking toggles the selection. The local set changes only when the selection stream
        // emits back.
        val isSelected = selectedArtists.contains(artist.id)
        selectArtistsInteractor.changeSelection(artist, !isSelected)
    }

    fun onScrolledToEnd() = loadNextPage()

    private fun loadNextPage() {
        // Does nothing while any request is running or after all pages have arrived.
        if (!currentSearch.isNullOrDisposed() || !loadDisposable.isNullOrDisposed() || allLoaded) {
            return
        }
        val searchString = lastSuccessSearch
        val state = searchStateDataInternal.value ?: return
        if (state.loadState != SearchLoadState.LOADED) {
            return
        }

        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }

        loadDisposable = executeSingle(
            searchInteractor.searchArtists(searchString, state.pagesLoaded, TRACKS_PAGE_SIZE)
                .doFinally { loadDisposable = null },
            {
                // Example: 20 loaded plus 20 new gives 40 of 45, so paging goes on; a later page
                // of 5 reaches 45 and sets allLoaded.
                val data = state.data?.let { old -> old + it.content } ?: it.content
                allLoaded = data.size >= it.totalElements || it.content.isEmpty()
                // Builds on the state captured before the request and increments pagesLoaded.
                searchStateDataInternal.value = state.copy(
                    pagesLoaded = state.pagesLoaded + 1,
                    data = data,
                    hasMore = !allLoaded
                )
            },
            {
                // show snack or navigate to error
                if (searchStateDataInternal.value?.data.isNullOrEmpty()) {
                    navigator.navigateToError()
                } else {
                    showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                }
            }
        )
    }

    fun onContinueClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }

        // Continuing needs at least one selected artist, although the button itself is enabled
        // only at three.
        if (selectedArtists.isEmpty()) return
        executeCompletable(
            selectArtistsInteractor.confirmArtistSelection(),
            {
                if (hasPromo) {
                    navigator.navigateToPromo()
                } else {
                    navigator.authSucceed()
                }
            },
            {
                showCommonErrorSnackbar(snackbarHelper, resourcesManager)
            }
        )
    }
}
