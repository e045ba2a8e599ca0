/*
 * Drives an artist-picking screen: it pages artists from SelectArtistsInteractor into a growing
 * list and mirrors the interactor's selection stream into a set of ids, exposing both through
 * LiveData. onScreenShown subscribes to the selection and requests the first page, and scrolling
 * to the end requests more, one request at a time. Clicks ask the interactor to change the
 * selection, so the local set changes only when the observed stream emits. Continue and close
 * route to promo or auth success by the flag passed to start, which is false until start is
 * called.
 */
package kz.meltetra.music.app.ui.screens.selectartists

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.disposables.Disposable

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.TRACKS_PAGE_SIZE
import kz.meltetra.music.app.ui.isNullOrDisposed
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.interactor.SelectArtistsInteractor

class SelectArtistsViewModel(
        private val selectArtistsInteractor: SelectArtistsInteractor,
        private val navigator: Navigator,
        private val networkManager: NetworkManager,
        private val snackbarHelper: SnackbarHelper,
        private val resourcesManager: ResourcesManager
) : RxViewModel() {

    companion object {
        /**
         * Selection size at which the continue button is enabled: 2 selected gives false, 3 gives
         * true.
         */
        const val REQUIRED_ARTISTS_COUNT = 3
    }

    /**
     * Holds the in-flight page request. doFinally clears it so that a finished or failed request
     * lets the next loadNextPage go ahead.
     */
    private var loadDisposable: Disposable? = null

    private val loadedArtists = mutableListOf<Artist>()

    private val selectedArtists = mutableSetOf<String>()

    /**
     * Serves both as the page index passed to loadArtists and as the "content already shown" test
     * in loadData and loadFirstPage.
     */
    private var pagesLoaded = 0
    private var allLoaded = false

    private val artistsDataInternal = MutableLiveData<List<Artist>>()
    private val artistsLoadingDataInternal = MutableLiveData(false)
    private val selectedArtistsDataInternal = MutableLiveData(selectedArtists.toList())
    private val continueButtonEnabledDataInternal = MutableLiveData(false)

    val artistsData: LiveData<List<Artist>> = artistsDataInternal
    val artistsLoadingData: LiveData<Boolean> = artistsLoadingDataInternal
    val selectedArtistsData: LiveData<List<String>> = selectedArtistsDataInternal
    val continueButtonEnabledData: LiveData<Boolean> = continueButtonEnabledDataInternal

    private val buttonEnabled get() = selectedArtists.size >= REQUIRED_ARTISTS_COUNT

    private var hasPromo = false

    fun start(hasPromo: Boolean) {
        this.hasPromo = hasPromo
    }

    private fun setupObservers() {
        // Each emission replaces the whole set, so the selected ids and the button state follow
        // the interactor and never the click handlers.
        executeObservable(selectArtistsInteractor.observeSelection()) { artists ->
            selectedArtists.clear()
            selectedArtists.addAll(artists.map { it.id })
            selectedArtistsDataInternal.value = selectedArtists.toList()
            continueButtonEnabledDataInternal.value = buttonEnabled
        }
    }

    override fun onScreenShown() {
        super.onScreenShown()
        setupObservers()
        loadData()
    }

    private fun loadData() {
        val networkAvailable = networkManager.isNetworkAvailable()
        // Without network, redirection happens only while nothing is loaded. With pages present,
        // loadFirstPage simply returns.
        if (!networkAvailable && pagesLoaded <= 0) {
            navigator.navigateToNoNetwork()
        } else {
            loadFirstPage()
        }
    }

    private fun loadFirstPage() {
        if (pagesLoaded > 0)
            return
        loadNextPage()
    }

    private fun loadNextPage() {
        // Skip while a page request is still running or everything is loaded
        if (!loadDisposable.isNullOrDisposed())
            return
        if (allLoaded)
            return
        val networkAvailable = networkManager.isNetworkAvailable()
        if (!networkAvailable) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }

        val single = selectArtistsInteractor.loadArtists(pagesLoaded, TRACKS_PAGE_SIZE)
                .doFinally { loadDisposable = null }

        loadDisposable = executeSingle(single, { contentPage ->
            loadedArtists += contentPage.content
            // If totalElements is 45 and the pages loaded so far add up to 45 artists, allLoaded
            // turns true. The loading indicator is then hidden and further scrolls do nothing.
            allLoaded = loadedArtists.size >= contentPage.totalElements
            artistsDataInternal.value = loadedArtists.toList()
            artistsLoadingDataInternal.value = !allLoaded
            // Incremented only on success, so a failed page is requested again with the same index
            // on the next scroll.
            pagesLoaded++
        }, {
            // A failure with nothing on screen leads to the error screen. Otherwise a snackbar is
            // shown and the list is kept.
            if (loadedArtists.isEmpty()) {
                navigator.navigateToError()
            } else {
                showCommonErrorSnackbar(snackbarHelper, resourcesManager)
            }
        })
    }

    fun onScrolledToEnd() {
        loadNextPage()
    }

    fun onArtistClicked(artist: Artist) {
        val artistId = artist.id
        // Requests the opposite of the current state. selectedArtists changes only when
        // observeSelection emits.
        val isSelected = selectedArtists.contains(artistId)
        selectArtistsInteractor.changeSelection(artist, !isSelected)
    }

    fun onContinueClicked() {
        val networkAvailable = networkManager.isNetworkAvailable()
        if (!networkAvailable) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        // Confirmation needs at least one selected artist. This check does not use
        // REQUIRED_ARTISTS_COUNT.
        if (selectedArtists.isEmpty()) {
            return
        }
        executeCompletable(selectArtistsInteractor.confirmArtistSelection(), {
            if (hasPromo) {
                navigator.navigateToPromo()
            } else {
                navigator.authSucceed()
            }
        }, {
            showCommonErrorSnackbar(snackbarHelper, resourcesManager)
        })
    }

    /**
     * Leaves without confirming the selection, using the same routing as a successful continue.
     */
    fun onCloseClicked() {
        if (hasPromo) {
            navigator.navigateToPromo()
        } else {
            navigator.authSucceed()
        }
    }

    fun onSearchClicked() {
        navigator.navigateToSelectArtistsSearch(hasPromo)
    }
}
