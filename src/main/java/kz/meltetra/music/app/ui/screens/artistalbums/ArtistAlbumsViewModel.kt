/*
 * Holds an artist's album list for a screen, minus one optional album, and turns clicks into
 * navigation. start must run before onScreenShown: it records the artist and the excluded album
 * and clears the cached list when either changes. Each show then loads through loadData, which
 * opens the no-network screen only when offline with nothing yet published. Otherwise loadAlbums
 * fetches through executeSingle and publishes to albumsData, or opens the error screen on failure.
 */
package kz.meltetra.music.app.ui.screens.artistalbums

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BasePlayerViewModel
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.interactor.ArtistDetailsContentInteractor
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class ArtistAlbumsViewModel(
    private val contentInteractor: ArtistDetailsContentInteractor,
    private val navigator: Navigator,
    observerInteractor: PlayerObserverInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    controlInteractor: PlayerControlInteractor,
    favoriteInteractor: FavoriteInteractor,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager,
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

    private var artistId: String? = null
    private var excludeId: String? = null

    private val albumsDataInternal = MutableLiveData<List<Album>>()
    val albumsData: LiveData<List<Album>> = albumsDataInternal

    /**
     * Only null counts as not loaded, so an empty published list still lets an offline load try to
     * fetch instead of opening the no-network screen.
     */
    private val hasNotLoadedContent: Boolean
        get() = albumsDataInternal.value == null

    fun start(artistId: String, excludeId: String?) {
        // Example: start("a", "x") then start("a", null) clears the list because excludeId
        // changed; repeating the same arguments keeps the cached list.
        if (this.artistId != artistId || this.excludeId != excludeId) {
            albumsDataInternal.value = null
        }
        this.artistId = artistId
        this.excludeId = excludeId
    }

    override fun onScreenShown() {
        super.onScreenShown()
        artistId?.run { loadData(this, excludeId) }
    }

    private fun loadData(artistId: String, excludeId: String?) {
        if (!networkManager.isNetworkAvailable() && hasNotLoadedContent) {
            navigator.navigateToNoNetwork()
            return
        }
        loadAlbums(artistId, excludeId)
    }

    private fun loadAlbums(artistId: String, excludeId: String?) {
        // Only a non-empty cached list skips the request, so an empty result is fetched again on
        // every show.
        albumsDataInternal.value?.let { if (it.isNotEmpty()) return }
        val observable = contentInteractor.getAlbums(artistId)
            .map { it.filter { album -> album.id != excludeId } }
        executeSingle(observable,
            { albumsDataInternal.value = it },
            { navigator.navigateToError() })
    }

    fun onAlbumClicked(album: Album) {
        // Connectivity is checked at click time, and offline clicks show a snackbar rather than
        // navigating.
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            navigator.navigateToAlbumDetails(album.artist.id, album.id)
        }
    }

    fun onBackClicked() {
        navigator.goBack()
    }
}
