/*
 * Holds the album details screen state for one album and loads it from the content interactor as
 * LiveData. The screen calls start to pick the album and then onScreenShown to load. loadData runs
 * four independent loaders, and each one skips its request when its data is already present. Once
 * tracks are known, two observers keep the track list and the all-in-favorites flag current as
 * offline and favorite status change. Selection-menu events arrive through onResume and act on
 * every track of the album.
 */
package kz.meltetra.music.app.ui.screens.albumdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import kz.meltetra.music.app.R as UiR
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BaseTrackListContentViewModel
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.AlbumDetailsContentInteractor
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.domain.interactor.SelectionMenuInteractor
import kz.meltetra.music.domain.interactor.TrackMenuInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class AlbumDetailsViewModel(
    private val contentInteractor: AlbumDetailsContentInteractor,
    profileInteractor: ProfileInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerControlInteractor: PlayerControlInteractor,
    observerInteractor: PlayerObserverInteractor,
    private val saveOfflineInteractor: SaveOfflineInteractor,
    private val favoriteInteractor: FavoriteInteractor,
    private val selectionMenuInteractor: SelectionMenuInteractor,
    private val trackMenuInteractor: TrackMenuInteractor,
    private val navigator: Navigator,
    private val snackbarHelper: SnackbarHelper,
    private val networkManager: NetworkManager,
    private val resourcesManager: ResourcesManager,
    ) : BaseTrackListContentViewModel(
    profileInteractor,
    playerQueueObserverInteractor,
    playerQueueInteractor,
    observerInteractor,
    playerControlInteractor,
    favoriteInteractor,
    navigator,
    networkManager,
    snackbarHelper,
    resourcesManager) {

    private var artistId: String? = null
    private var albumId: String? = null

    private val artistDataInternal = MutableLiveData<Artist>()
    private val albumDataInternal = MutableLiveData<Album>()
    private val albumsDataInternal = MutableLiveData<List<Album>>()
    private val albumsMoreDataInternal = MutableLiveData(false)
    internal val tracksDataInternal = MutableLiveData<List<Track>>()
    internal val allInFavoritesDataInternal = MutableLiveData(false)
    private val genresDataInternal = MutableLiveData<List<Genre>>()

    val artistData: LiveData<Artist> = artistDataInternal
    val albumData: LiveData<Album> = albumDataInternal
    val albumsData: LiveData<List<Album>> = albumsDataInternal
    val albumsMoreData: LiveData<Boolean> = albumsMoreDataInternal
    val tracksData: LiveData<List<Track>> = tracksDataInternal
    val allInFavoritesData: LiveData<Boolean> = allInFavoritesDataInternal
    val genresData: LiveData<List<Genre>> = genresDataInternal

    private var observeOfflineDisposable: Disposable? = null
    private var observeFavoriteChangedDisposable: Disposable? = null

    /**
     * Returns an empty list until tracks have loaded, so callers never receive null.
     */
    override fun getFullList(): List<Track> {
        return tracksDataInternal.value ?: listOf()
    }

    /**
     * Only null counts as not loaded here, so an empty list that has arrived counts as loaded.
     * albumsMoreDataInternal is left out because it always has a value.
     */
    private val hasNotLoadedContent: Boolean
        get() {
            return artistDataInternal.value == null ||
                    albumDataInternal.value == null ||
                    albumsDataInternal.value == null ||
                    tracksDataInternal.value == null ||
                    genresDataInternal.value == null
        }

    /**
     * Cached data is cleared only when the album changes, so returning to the same album keeps
     * what was already loaded. artistId is updated on every call, even when the album is the same.
     */
    fun start(artistId: String, albumId: String) {
        if (this.albumId != albumId) {
            artistDataInternal.value = null
            albumDataInternal.value = null
            albumsDataInternal.value = null
            albumsMoreDataInternal.value = false
            tracksDataInternal.value = null
            genresDataInternal.value = null
        }
        this.albumId = albumId
        this.artistId = artistId
    }

    override fun onScreenShown() {
        super.onScreenShown()

        val artistId = artistId
        val albumId = albumId

        // Nothing loads until start has supplied both ids.
        if (artistId != null && albumId != null) {
            loadData(artistId, albumId)
        }
    }

    private fun loadData(artistId: String, albumId: String) {
        // The no-network screen is shown only when some part is still missing; a fully loaded
        // screen stays visible offline.
        if (!networkManager.isNetworkAvailable() && hasNotLoadedContent) {
            navigator.navigateToNoNetwork()
            return
        }

        loadAlbum(albumId)
        loadAlbums(albumId)
        loadTracks(albumId)
        loadGenres(artistId)
    }

    private fun loadAlbum(albumId: String) {
        if (albumDataInternal.value != null) {
            return
        }

        // The artist is taken from the loaded album, so this one request fills both artistData and
        // albumData.
        executeSingle(contentInteractor.loadAlbum(albumId), {
            albumDataInternal.value = it
            artistDataInternal.value = it.artist
        }, {
            navigator.navigateToError()
        })
    }

    private fun loadAlbums(albumId: String) {
        // Unlike loadAlbum, this also reloads when the previous result was an empty list.
        if (albumsDataInternal.value.isNullOrEmpty().not()) {
            return
        }

        // Keeps at most six albums and flags whether more exist. With 9 albums, 6 are shown and
        // the flag is true; with exactly 6, the flag is false.
        executeSingle(contentInteractor.loadOtherAlbums(albumId), {
            val size = it.size
            albumsDataInternal.value = it.take(6)
            albumsMoreDataInternal.value = size > 6
        }, AlbumDetailsViewModelLoadAlbumsClosure2)
    }

    private fun loadTracks(albumId: String) {
        // When tracks are already present, the observers are still set up again, so they follow
        // the current list after each screen show.
        if (tracksDataInternal.value.isNullOrEmpty().not()) {
            setupOfflineObserver()
            setupFavoriteChangedObserver()
            return
        }

        executeSingle(contentInteractor.loadTracks(albumId), {
            tracksDataInternal.value = it
            // For an empty list, all returns true, so the flag would be set.
            allInFavoritesDataInternal.value = it.all { it.addedToFavorite }
            setupOfflineObserver()
            setupFavoriteChangedObserver()
        }, {
            navigator.navigateToError()
        })
    }

    /**
     * Both subscriptions are made again on every resume, and each selection-menu event acts on the
     * whole album.
     */
    override fun onResume() {
        super.onResume()
        executeObservable(selectionMenuInteractor.observePlayNext(), {
            performPlayNextAll()
        })

        executeObservable(selectionMenuInteractor.observeAddToFavorites(), {
            performAddToFavoritesAll()
        })
    }

    /**
     * The lambda captures the list as it is at setup time. That is why setup reruns after each
     * track load: it makes the observer refer to the current list.
     */
    private fun setupOfflineObserver() {
        val list = tracksDataInternal.value

        if (!list.isNullOrEmpty()) {
            // The previous subscription is disposed first, so repeated calls do not stack
            // duplicate observers.
            observeOfflineDisposable?.dispose()
            observeOfflineDisposable =
                executeObservable(saveOfflineInteractor.observeTracksOfflineStatus(list), {
                    // A fresh copy of the same tracks is posted, so observers get a new list
                    // object and redraw with the updated offline status.
                    tracksDataInternal.value = list.toList()
                })
        }
    }

    private fun setupFavoriteChangedObserver() {
        val list = tracksDataInternal.value

        if (!list.isNullOrEmpty()) {
            observeFavoriteChangedDisposable?.dispose()
            observeFavoriteChangedDisposable =
                executeObservable(trackMenuInteractor.observeTrackFavoriteChanged(), { info ->
                    tracksDataInternal.value = list.toList()
                    // The flag is recomputed from the captured list's addedToFavorite values after
                    // each favorite change.
                    allInFavoritesDataInternal.value = list.all { it.addedToFavorite }
                })
        }
    }

    private fun loadGenres(artistId: String) {
        if (genresDataInternal.value.isNullOrEmpty().not()) {
            return
        }

        executeSingle(contentInteractor.loadGenres(artistId), {
            genresDataInternal.value = it
        }, AlbumDetailsViewModelLoadGenresClosure2)
    }

    /**
     * Each navigation handler checks the network first and posts a snackbar instead of navigating
     * when offline.
     */
    fun onAlbumClicked(album: Album) {
        if (networkManager.isNetworkAvailable().not()) {
            snackbarHelper.postMessage(resourcesManager.getString(UiR.string.snack_error_no_internet))
            return
        }
        navigator.navigateToAlbumDetails(album.artist.id, album.id)
    }

    fun onAlbumsMoreClicked() {
        if (networkManager.isNetworkAvailable().not()) {
            snackbarHelper.postMessage(resourcesManager.getString(UiR.string.snack_error_no_internet))
            return
        }

        val artistId = artistId
        if (artistId != null) {
            // albumId is passed as it stands and may be null if start was never called.
            navigator.navigateToArtistAlbums(artistId, albumId)
        }
    }

    fun onGenreClicked(genre: Genre) {
        if (networkManager.isNetworkAvailable().not()) {
            snackbarHelper.postMessage(resourcesManager.getString(UiR.string.snack_error_no_internet))
            return
        }

        navigator.navigateToGenreDetails(genre.id)
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    /**
     * Returns null because this screen has no paged track source; track lists come from
     * getCurrentList.
     */
    override fun getListSingle(size: Int): Single<List<Track>>? {
        return null
    }

    /**
     * size is ignored: the whole loaded list is returned, or null when it is missing or empty.
     */
    override fun getCurrentList(size: Int): List<Track>? {
        val list = tracksDataInternal.value

        return if (list.isNullOrEmpty()) {
            return null
        } else {
            list
        }
    }

    /**
     * If every track is already a favorite, the base menu is used. If any track is not a favorite,
     * or tracks have not loaded yet, the selection menu opens, where "add to favorites" is still
     * useful.
     */
    override fun onMoreClicked() {
        val tracks = tracksDataInternal.value
        if (tracks == null) {
            navigator.openSelectionMenu()
            return
        }

        if (tracks.all { it.addedToFavorite }) {
            super.onMoreClicked()
        } else {
            navigator.openSelectionMenu()
        }
    }

    private fun performAddToFavoritesAll() {
        // Without an album id, this returns silently before the network check, so no snackbar is
        // shown.
        val albumId = albumId ?: return
        val list = tracksDataInternal.value
        val info = this.info

        if (networkManager.isNetworkAvailable().not()) {
            snackbarHelper.postMessage(resourcesManager.getString(UiR.string.snack_error_no_internet))
            return
        }

        // A null track list is sent as empty, so the request is still made with the album id
        // alone.
        executeCompletable(
            favoriteInteractor.addAlbumTracksToFavorites(albumId, list.orEmpty()),
            AlbumDetailsViewModelPerformAddToFavoritesAllClosure1x1(list, this),
            {
                showCommonErrorSnackbar(snackbarHelper, resourcesManager)
            }
        )
    }

    override fun onFavoriteChanged(trackId: String, added: Boolean) {
        super.onFavoriteChanged(trackId, added)

        val list = tracksDataInternal.value ?: return
        // The same list object is assigned back so that LiveData observers are notified, and then
        // the all-favorites flag is recomputed.
        tracksDataInternal.value = list
        allInFavoritesDataInternal.value = list.all { it.addedToFavorite }
    }
}
