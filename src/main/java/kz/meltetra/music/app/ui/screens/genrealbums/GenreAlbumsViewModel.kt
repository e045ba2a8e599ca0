/*
 * Loads and pages through the albums of one genre. start records the genre and resets paging state
 * when it changes, onScreenShown fetches the first page, and onScrolledToEnd fetches further
 * pages. Each page is appended to loadedAlbums, and a copy is published through LiveData together
 * with the total count and whether more pages remain. loadDisposable blocks overlapping requests
 * and is cleared in doFinally. Network checks run before loading or navigating, and a failure
 * leads to the no-network screen, the error screen or a snackbar, depending on what is already
 * shown.
 */
package kz.meltetra.music.app.ui.screens.genrealbums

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
import kz.meltetra.music.domain.interactor.GenreDetailsContentInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class GenreAlbumsViewModel(
    private val contentInteractor: GenreDetailsContentInteractor,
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

    // State
    private val albumsCountDataInternal = MutableLiveData<Int?>()
    /**
     * A null value means nothing has been shown for the current genre, which is what
     * hasNotLoadedContent checks.
     */
    private val albumsDataInternal = MutableLiveData<List<Album>?>()
    /**
     * After each page arrives this is set to !allLoaded, so it stays true while more pages can be
     * fetched.
     */
    private val albumsLoadingDataInternal = MutableLiveData(false)

    val albumsCountData: LiveData<Int?> = albumsCountDataInternal
    val albumsData: LiveData<List<Album>?> = albumsDataInternal
    val albumsLoadingData: LiveData<Boolean> = albumsLoadingDataInternal

    /**
     * Pages accumulate here in request order, and observers receive a toList copy rather than this
     * mutable list.
     */
    private val loadedAlbums = mutableListOf<Album>()

    // State
    private val hasNotLoadedContent: Boolean
        get() = albumsDataInternal.value == null

    // Progress
    private var loadDisposable: Disposable? = null
    private var genreId: String? = null
    /**
     * This doubles as the page index passed to getAlbums, so the first request asks for page 0.
     */
    private var pagesLoaded = 0
    private var allLoaded = false

    fun start(genreId: String) {
        // Calling start again with the same genre keeps the loaded pages, and loadFirstPage then
        // returns early instead of refetching.
        if (this.genreId != genreId) {
            // New genre - clear already shown data
            albumsDataInternal.value = null
            // Disposing the in-flight request stops a late page of the previous genre from being
            // appended to the cleared list.
            loadDisposable?.dispose()
            loadDisposable = null
            loadedAlbums.clear()
            pagesLoaded = 0
            allLoaded = false
        }

        this.genreId = genreId
    }

    override fun onScreenShown() {
        super.onScreenShown()

        // Nothing loads until start has set a genre.
        val genreId = this.genreId ?: return
        loadFirstPage(genreId)
    }

    // region Navigation
    fun onAlbumClicked(album: Album) {
        val hasInternet = networkManager.isNetworkAvailable()
        if (!hasInternet) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }

        navigator.navigateToAlbumDetails(album.artist.id, album.id)
    }

    fun onBackClicked() {
        navigator.goBack()
    }
    // endregion

    // region Load data
    private fun loadFirstPage(genreId: String) {
        // onScreenShown calls this every time the screen is shown, so the pagesLoaded check limits
        // it to one first-page load.
        if (pagesLoaded > 0) {
            // First page already loaded
            return
        }

        val hasInternet = networkManager.isNetworkAvailable()
        if (!hasInternet) {
            // Navigate to No network
            navigator.navigateToNoNetwork()
            return
        }

        loadNextPage(genreId)
    }

    private fun loadNextPage(genreId: String) {
        if (!loadDisposable.isNullOrDisposed()) {
            // Still loading
            return
        }

        if (allLoaded) {
            // All loaded
            return
        }

        // Check internet
        val hasInternet = networkManager.isNetworkAvailable()
        if (!hasInternet) {
            // Show error snackbar when doesn't have internet
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }

        // If the request fails, pagesLoaded is not incremented, so the next scroll retries the
        // same page.
        loadDisposable = contentInteractor
            .getAlbums(genreId, pagesLoaded, TRACKS_PAGE_SIZE)
            .doFinally { loadDisposable = null }
            .executeSingle({ page ->
                // Set total count
                albumsCountDataInternal.value = page.totalElements

                // Append to end
                loadedAlbums += page.content

                // For example, with a total of 45 and pages of 20, the third page brings the list
                // to 45, which sets allLoaded and turns the loading flag off.
                allLoaded = loadedAlbums.size >= page.totalElements
                albumsDataInternal.value = loadedAlbums.toList()
                albumsLoadingDataInternal.value = !allLoaded
                pagesLoaded += 1
            }, { error ->
                if (loadedAlbums.isEmpty()) {
                    navigator.navigateToError()
                } else {
                    showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                }
            })
    }

    /**
     * Every scroll to the end calls loadNextPage, whose guards ignore the call while a request is
     * running or once all albums are loaded.
     */
    fun onScrolledToEnd() {
        val genreId = this.genreId ?: return
        loadNextPage(genreId)
    }
    // endregion
}
