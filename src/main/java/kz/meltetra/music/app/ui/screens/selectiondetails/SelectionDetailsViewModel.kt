/*
 * Backs a screen showing one selection's header, its tracks and its artists, each exposed as
 * LiveData filled from SelectionDetailsContentInteractor. start records the selection id and
 * clears cached data only when the id changes. onScreenShown then calls loadData, which fetches
 * just the parts still missing, so returning to the same selection reuses what is already loaded.
 * Once tracks exist, two observers republish the list when offline status or favorite flags
 * change, and the all-in-favorites flag is recomputed. Selection menu events subscribed in
 * onResume run play-next or add-all-to-favorites on the loaded tracks.
 */
package kz.meltetra.music.app.ui.screens.selectiondetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.TRACKS_ON_DETAILS
import kz.meltetra.music.app.ui.screens.BaseTrackListContentViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.domain.interactor.SelectionDetailsContentInteractor
import kz.meltetra.music.domain.interactor.SelectionMenuInteractor
import kz.meltetra.music.domain.interactor.TrackMenuInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class SelectionDetailsViewModel(
    private val contentInteractor: SelectionDetailsContentInteractor,
    profileInteractor: ProfileInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    playerControlInteractor: PlayerControlInteractor,
    observerInteractor: PlayerObserverInteractor,
    private val saveOfflineInteractor: SaveOfflineInteractor,
    private val favoriteInteractor: FavoriteInteractor,
    private val selectionMenuInteractor: SelectionMenuInteractor,
    private val trackMenuInteractor: TrackMenuInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager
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

    private val selectionDataInternal = MutableLiveData<Selection>()
    internal val tracksDataInternal = MutableLiveData<List<Track>>()
    /**
     * Starts false and is recomputed as "every loaded track has addedToFavorite set".
     */
    internal val allInFavoritesDataInternal = MutableLiveData(false)
    /**
     * True when the selection has more tracks than TRACKS_ON_DETAILS; getCurrentList treats a null
     * value as true.
     */
    private val tracksMoreDataInternal = MutableLiveData(false)
    private val artistsDataInternal = MutableLiveData<List<Artist>>()
    val selectionData: LiveData<Selection> = selectionDataInternal
    val tracksData: LiveData<List<Track>> = tracksDataInternal
    val allInFavoritesData: LiveData<Boolean> = allInFavoritesDataInternal
    val tracksMoreData: LiveData<Boolean> = tracksMoreDataInternal
    val artistsData: LiveData<List<Artist>> = artistsDataInternal

    /**
     * Returns an empty list, not null, before tracks have loaded.
     */
    override fun getFullList(): List<Track> = tracksDataInternal.value ?: listOf()

    /**
     * Stays null until start is called; every loader and navigation below returns early while it
     * is null.
     */
    private var selectionId: String? = null
    /**
     * Kept so each re-subscription disposes the previous one, which stops handlers from stacking
     * up when the screen is shown again.
     */
    private var observeFavoriteChangedDisposable: Disposable? = null
    private var observeOfflineDisposable: Disposable? = null

    /**
     * Only null counts as missing here, while loadTracks and loadArtists also refetch an empty
     * list.
     */
    private val needLoadData: Boolean
        get() {
            val selectionValue = selectionDataInternal.value
            val tracksValue = tracksDataInternal.value
            val artistsValue = artistsDataInternal.value
            return selectionValue == null || tracksValue == null || artistsValue == null
        }

    fun start(selectionId: String) {
        // Calling start again with the same id keeps the cached data, so a repeated call costs
        // nothing.
        if (this.selectionId != selectionId) {
            selectionDataInternal.value = null
            tracksDataInternal.value = null
            tracksMoreDataInternal.value = false
            artistsDataInternal.value = null
        }
        this.selectionId = selectionId
    }

    override fun onScreenShown() {
        super.onScreenShown()
        // Does nothing if start has not been called yet.
        this.selectionId?.let {
            loadData(it)
        }
    }

    override fun onResume() {
        super.onResume()
        executeObservable(selectionMenuInteractor.observePlayNext()) {
            performPlayNextAll()
        }
        executeObservable(selectionMenuInteractor.observeAddToFavorites()) {
            performAddToFavoritesAll()
        }
    }

    private fun loadData(selectionId: String) {
        // Offline navigation happens only when something still has to be fetched; with everything
        // cached, the loaders run and each returns early or re-subscribes.
        if (!networkManager.isNetworkAvailable() && needLoadData) {
            navigator.navigateToNoNetwork()
            return
        }
        loadSelection(selectionId)
        loadTracks(selectionId)
        loadArtists(selectionId)
    }

    private fun loadSelection(selectionId: String) {
        // The header is fetched once per id, and a failure replaces the screen with the error
        // screen.
        if (selectionDataInternal.value != null) {
            return
        }
        executeSingle(
            contentInteractor.getSelection(selectionId),
            {
                // postValue hands the value to the main thread asynchronously, unlike the direct
                // assignments used for tracks and artists.
                selectionDataInternal.postValue(it)
            },
            {
                navigator.navigateToError()
            }
        )
    }

    private fun loadTracks(selectionId: String) {
        val tracks = tracksDataInternal.value
        // Example: if the result has one track more than TRACKS_ON_DETAILS, tracksMore becomes
        // true, and at exactly that count it is false. The observers are set up only after success
        // because they need the list.
        if (tracks.isNullOrEmpty()) {
            executeSingle(
                single = contentInteractor.getAllSelectionTracks(selectionId = selectionId),
                onSuccessAction = {
                    tracksDataInternal.value = it
                    tracksMoreDataInternal.value = it.size > TRACKS_ON_DETAILS
                    allInFavoritesDataInternal.value = it.all { track -> track.addedToFavorite }
                    setupOfflineObserver()
                    setupFavoriteChangedObserver()
                },
                onErrorAction = {
                    navigator.navigateToError()
                }
            )
        } else {
            // Tracks are already cached, so only the observers are re-subscribed against that
            // list.
            setupOfflineObserver()
            setupFavoriteChangedObserver()
        }
    }

    private fun setupOfflineObserver() {
        val tracks = tracksDataInternal.value
        // With no tracks there is nothing to watch, and any earlier subscription is left as it is.
        if (!tracks.isNullOrEmpty()) {
            observeOfflineDisposable?.dispose()
            observeOfflineDisposable = executeObservable(
                observable = saveOfflineInteractor.observeTracksOfflineStatus(tracks),
                onNextAction = {
                    tracksDataInternal.value = tracks.toList()
                }
            )
        }
    }

    private fun setupFavoriteChangedObserver() {
        val tracks = tracksDataInternal.value
        if (!tracks.isNullOrEmpty()) {
            observeFavoriteChangedDisposable?.dispose()
            observeFavoriteChangedDisposable = executeObservable(
                observable = trackMenuInteractor.observeTrackFavoriteChanged(),
                onNextAction = {
                    tracksDataInternal.value = tracks.toList()
                    allInFavoritesDataInternal.value = tracks.all { track -> track.addedToFavorite }
                }
            )
        }
    }

    private fun loadArtists(selectionId: String) {
        val artistsValue = artistsDataInternal.value
        // Fetches only when the list is null or empty; errors leave it null, so needLoadData keeps
        // reporting missing data.
        if (!artistsValue.isNullOrEmpty()) {
            return
        }
        executeSingle(
            contentInteractor.getAllSelectionArtists(selectionId),
            {
                artistsDataInternal.value = it
            },
            {
                // errors are ignored
            }
        )
    }

    fun onTracksMoreClicked() {
        // Connectivity is checked before navigating, and offline taps only show a snackbar.
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        // Without a selection id the tap is silently ignored.
        val selectionId = this.selectionId ?: return
        navigator.navigateToSelectionAllTracks(selectionId)
    }

    fun onArtistClicked(artist: Artist) {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        navigator.navigateToArtistDetails(artist.id)
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    override fun getCurrentList(size: Int): List<Track>? {
        // Example: with size 10 and 4 cached tracks, this returns those 4 when tracksMore is false
        // and returns null when it is true or unset. With 12 cached tracks it returns the first
        // 10.
        val hasMore = tracksMoreDataInternal.value ?: true
        val tracks = tracksDataInternal.value
        if (tracks != null && (tracks.size >= size || !hasMore)) {
            return tracks.take(size)
        }
        return null
    }

    override fun getListSingle(size: Int): Single<List<Track>>? {
        // Returns null before start; otherwise it requests one page of the given size and keeps
        // only its content.
        val selectionId = this.selectionId ?: return null
        return contentInteractor.getSelectionTracks(
            selectionId = selectionId,
            pageSize = size
        ).map { it.content }
    }

    override fun onMoreClicked() {
        // Despite its name, this holds the track list. The selection menu opens when tracks are
        // unloaded or any track is not yet a favorite. Only a fully favorited list, including an
        // empty one, defers to the base menu.
        val allInFavorites = tracksDataInternal.value
        if (allInFavorites == null) {
            navigator.openSelectionMenu()
            return
        }
        if (allInFavorites.all { track -> track.addedToFavorite }) {
            super.onMoreClicked()
        } else {
            navigator.openSelectionMenu()
        }
    }

    private fun performAddToFavoritesAll() {
        val selectionId = this.selectionId ?: return
        val trackList = tracksDataInternal.value
        val info = this.info
        // Network is checked after reading state, so offline taps post a snackbar and change
        // nothing.
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        // With no loaded tracks an empty list is sent. On success every Track object is marked
        // favorite in place and the same list is republished.
        executeCompletable(
            completable = favoriteInteractor.addSelectionTracksToFavorites(
                selectionId = selectionId,
                tracks = trackList.orEmpty()
            ),
            onCompleteAction = {
                trackList?.forEach { track -> track.addedToFavorite = true }
                tracksDataInternal.value = trackList
                allInFavoritesDataInternal.value = true
            },
            onErrorAction = {
                showCommonErrorSnackbar(snackbarHelper, resourcesManager)
            }
        )
    }

    override fun onFavoriteChanged(trackId: String, added: Boolean) {
        super.onFavoriteChanged(trackId, added)
        // Recomputes the all-in-favorites flag from the list's current flags after the base class
        // handles the change.
        val tracks = tracksDataInternal.value ?: return
        tracksDataInternal.value = tracks
        allInFavoritesDataInternal.value = tracks.all { it.addedToFavorite }
    }
}
