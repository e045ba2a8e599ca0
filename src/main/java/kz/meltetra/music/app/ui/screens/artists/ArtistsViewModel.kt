/*
 * Pages through all artists into one growing list. The first show requests page zero. Each scroll
 * to the end appends the next page. Paging stops once the list size reaches the server's total.
 * Only one request runs at a time, tracked by loadDisposable. An error before anything has loaded
 * opens the error screen; later errors show only a snackbar.
 */
package kz.meltetra.music.app.ui.screens.artists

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
import kz.meltetra.music.domain.interactor.ArtistsContentInteractor
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class ArtistsViewModel(
    private val contentInteractor: ArtistsContentInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager,
    observerInteractor: PlayerObserverInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    controlInteractor: PlayerControlInteractor,
    favoriteInteractor: FavoriteInteractor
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

    /**
     * Non-null while a page request runs; doFinally clears it, and loadNextPage refuses to start
     * another request until then.
     */
    private var loadDisposable: Disposable? = null
    /**
     * Number of pages received, which is also the index of the next page to request.
     */
    private var pagesLoaded: Int = 0
    private var allLoaded: Boolean = false

    /**
     * Every artist received so far, in page order. LiveData gets a copy, so later appends do not
     * change a list already published.
     */
    private val loadedArtists: MutableList<Artist> = mutableListOf()

    private val artistsDataInternal: MutableLiveData<List<Artist>?> = MutableLiveData()
    private val artistsLoadingDataInternal: MutableLiveData<Boolean> = MutableLiveData(false)

    val artistsData: LiveData<List<Artist>?> = artistsDataInternal
    val artistsLoadingData: LiveData<Boolean> = artistsLoadingDataInternal

    override fun onScreenShown() {
        super.onScreenShown()
        loadFirstPage()
    }

    private fun loadFirstPage() {
        // Only loads when no page has arrived yet, so showing the screen again keeps the loaded
        // list. Offline at that point means the no-network screen, because nothing exists to show.
        if (pagesLoaded > 0) return

        if (!networkManager.isNetworkAvailable()) {
            navigator.navigateToNoNetwork()
            return
        }

        loadNextPage()
    }

    private fun loadNextPage() {
        if (!loadDisposable.isNullOrDisposed()) return
        if (allLoaded) return

        // Later pages only warn with a snackbar, because a list is already on screen.
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }

        // doFinally runs on success, error or disposal, so after a failed page the next scroll can
        // try the same page index again.
        loadDisposable = executeSingle(
            contentInteractor
                .getArtists(pagesLoaded, TRACKS_PAGE_SIZE)
                .doFinally { loadDisposable = null },
            onSuccessAction = {
                loadedArtists.addAll(it.content)
                allLoaded = loadedArtists.size >= it.totalElements
                artistsDataInternal.value = loadedArtists.toList()
                artistsLoadingDataInternal.value = !allLoaded
                pagesLoaded++
            },
            onErrorAction = {
                if (loadedArtists.isEmpty()) {
                    navigator.navigateToError()
                } else {
                    showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                }
            }
        )
    }

    fun onScrolledToEnd() {
        loadNextPage()
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    fun onArtistClicked(artist: Artist) {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        // Reached only when the network check above passes; an offline tap just posts the
        // no-internet message.
        navigator.navigateToArtistDetails(artist.id)
    }
}
