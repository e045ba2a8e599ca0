/*
 * Backs a screen that shows every track of one selection, loaded from the server page by page.
 * start must be called first to set the selection id, and it resets the cached state when the id
 * changes. onScreenShown then loads the selection header and the first page, and onScrolledToEnd
 * asks for further pages. Each page is appended to loadedTracks, and a fresh copy of the list is
 * published together with the all-favorited flag and the still-loading flag. Offline-status and
 * favorite-change observers are then subscribed again over the new list, and menu events
 * subscribed in onResume start the play-next or add-all-to-favorites actions.
 */
package kz.meltetra.music.app.ui.screens.selectionalltracks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.TRACKS_PAGE_SIZE
import kz.meltetra.music.app.ui.isNullOrDisposed
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BaseTrackListContentViewModel
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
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

/**
 * Only some dependencies are kept as properties here; the player, profile and queue interactors
 * are just passed to BaseTrackListContentViewModel.
 */
class SelectionAllTracksViewModel(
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
        profileInteractor,
        playerQueueObserverInteractor,
        playerQueueInteractor,
        observerInteractor,
        playerControlInteractor,
        favoriteInteractor,
        navigator,
        networkManager,
        snackbarHelper,
        resourcesManager
) {

    private val selectionDataInternal = MutableLiveData<Selection>()
    /**
     * Internal, not private, so other code in the same module can set the published track list and
     * favorite flag directly.
     */
    internal val tracksDataInternal = MutableLiveData<List<Track>>()
    internal val allInFavoritesDataInternal = MutableLiveData(false)
    private val tracksLoadingDataInternal = MutableLiveData(false)

    val selectionData: LiveData<Selection> = selectionDataInternal
    val tracksData: LiveData<List<Track>> = tracksDataInternal
    val allInFavoritesData: LiveData<Boolean> = allInFavoritesDataInternal
    val tracksLoadingData: LiveData<Boolean> = tracksLoadingDataInternal

    /**
     * Holds every page received so far; observers only ever get copies made with toList, so each
     * publish hands them a new list instance.
     */
    private val loadedTracks: MutableList<Track> = mutableListOf()
    private var pagesLoaded = 0
    /**
     * Becomes true once the number of loaded tracks reaches the server's totalElements, and from
     * then on loadNextPage does nothing.
     */
    private var allLoaded = false

    private var selectionId: String? = null

    /**
     * Non-null only while a page request is running, because doFinally clears it; loadNextPage
     * uses this as its "already loading" guard.
     */
    private var loadTracksDisposable: Disposable? = null
    private var observeOfflineDisposable: Disposable? = null
    private var observeFavoriteChangedDisposable: Disposable? = null

    override fun getFullList(): List<Track> = loadedTracks

    /**
     * True when either the selection header or the track list has not been received yet.
     */
    private val needLoadData: Boolean get() = selectionDataInternal.value == null || tracksDataInternal.value == null

    /**
     * Calling again with the same id keeps the cached pages, so returning to the screen does not
     * reload them. For a new id, the running request is disposed first, so a late page of the old
     * selection is not added to the new one.
     */
    fun start(selectionId: String) {
        if (this.selectionId != selectionId) {
            loadTracksDisposable?.dispose()
            loadTracksDisposable = null

            selectionDataInternal.value = null
            tracksDataInternal.value = null
            tracksLoadingDataInternal.value = false

            loadedTracks.clear()
            pagesLoaded = 0
            allLoaded = false
        }
        this.selectionId = selectionId
    }

    /**
     * When offline, the no-network screen opens only if nothing is cached yet; a screen that
     * already has data stays usable offline.
     */
    override fun onScreenShown() {
        super.onScreenShown()
        if (!networkManager.isNetworkAvailable() && needLoadData) {
            navigator.navigateToNoNetwork()
            return
        }
        selectionId?.let {
            loadSelection(it)
            loadFirstPage(it)
        }
    }

    private fun loadSelection(selectionId: String) {
        // The header is requested once per selection; start clears it when the id changes.
        if (selectionDataInternal.value != null) return
        executeSingle(
                contentInteractor.getSelection(selectionId),
                onSuccessAction = { selectionDataInternal.value = it },
                onErrorAction = { navigator.navigateToError() }
        )
    }

    private fun loadFirstPage(selectionId: String) {
        // When pages are already cached, only the offline observer is subscribed again instead of
        // requesting page zero a second time.
        if (pagesLoaded > 0) {
            setupOfflineObserver()
        } else {
            loadNextPage(selectionId)
        }
    }

    private fun loadNextPage(selectionId: String) {
        // These guards block parallel requests while one is running and stop requests after the
        // last page.
        if (!loadTracksDisposable.isNullOrDisposed()) return
        if (allLoaded) return

        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            // The page index is pagesLoaded, so the first call asks for page 0. As an example with
            // 20-track pages and totalElements 45, the third success brings the list to 45 tracks.
            // That sets allLoaded to true and tracksLoadingData to false. Earlier observers are
            // disposed before they are replaced. A failure with no tracks yet opens the error
            // screen; a failure after some pages only shows a snackbar.
            loadTracksDisposable = executeSingle(
                    contentInteractor.getSelectionTracks(selectionId, pagesLoaded, TRACKS_PAGE_SIZE)
                            .doFinally { loadTracksDisposable = null },

                    onSuccessAction = { page ->
                        observeOfflineDisposable?.dispose()
                        observeFavoriteChangedDisposable?.dispose()

                        loadedTracks.addAll(page.content)
                        allLoaded = loadedTracks.size >= page.totalElements

                        tracksDataInternal.value = loadedTracks.toList()
                        allInFavoritesDataInternal.value = loadedTracks.all { it.addedToFavorite }
                        tracksLoadingDataInternal.value = !allLoaded

                        pagesLoaded++
                        setupOfflineObserver()
                        setupFavoriteChangedObserver()
                    },

                    onErrorAction = {
                        if (loadedTracks.isEmpty()) navigator.navigateToError()
                        else showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                    }
            )
        }
    }


    /**
     * Selection menu actions arrive as streams, and these subscriptions are made on every resume.
     */
    override fun onResume() {
        super.onResume()
        executeObservable(
                selectionMenuInteractor.observePlayNext(),
                onNext = { performPlayNextAll() }
        )
        executeObservable(
                selectionMenuInteractor.observeAddToFavorites(),
                onNext = { performAddToFavoritesAll() }
        )
    }

    /**
     * Offline-status changes only publish a new copy of the list, so rows that show the download
     * state redraw.
     */
    private fun setupOfflineObserver() {
        if (loadedTracks.isNotEmpty()) {
            observeOfflineDisposable = executeObservable(
                    saveOfflineInteractor.observeTracksOfflineStatus(loadedTracks),
                    onNext = { tracksDataInternal.value = loadedTracks.toList() }
            )
        }
    }

    /**
     * The subscription captures the list that is published at this moment. Each favorite change
     * republishes a copy of it and works out the all-favorited flag again from the tracks'
     * addedToFavorite values.
     */
    private fun setupFavoriteChangedObserver() {
        tracksDataInternal.value?.let { tracks ->
            if (tracks.isNotEmpty()) {
                observeFavoriteChangedDisposable?.dispose()
                observeFavoriteChangedDisposable = executeObservable(
                        trackMenuInteractor.observeTrackFavoriteChanged(),
                        onNext = {
                            tracksDataInternal.value = tracks.toList()
                            allInFavoritesDataInternal.value = tracks.all { it.addedToFavorite }
                        }
                )
            }
        }
    }

    /**
     * Sets the same list instance again so that LiveData notifies its observers, then works out
     * the all-favorited flag again.
     */
    override fun onFavoriteChanged(trackId: String, added: Boolean) {
        super.onFavoriteChanged(trackId, added)
        val tracks = tracksDataInternal.value ?: return
        tracksDataInternal.value = tracks
        allInFavoritesDataInternal.value = tracks.all { it.addedToFavorite }
    }

    /**
     * This is the pagination trigger; the guards in loadNextPage decide whether a request is
     * actually made.
     */
    fun onScrolledToEnd() {
        selectionId?.let {
            loadNextPage(it)
        }
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    /**
     * Returns null when the caller must fetch the tracks through getListSingle instead. If 50
     * tracks are asked for, 30 are loaded and more are still coming, the result is null. If
     * loading has finished, the 30 tracks are returned. A missing loading value counts as still
     * loading.
     */
    override fun getCurrentList(size: Int): List<Track>? {
        val loading = tracksLoadingDataInternal.value ?: true
        val tracks = tracksDataInternal.value ?: return null
        if (tracks.size < size && loading) return null
        return tracks.take(size)
    }

    /**
     * Makes a single request with the page size set to the requested count and no page index,
     * separate from the paging state.
     */
    override fun getListSingle(size: Int): Single<List<Track>>? {
        val selectionId = selectionId ?: return null
        return contentInteractor.getSelectionTracks(selectionId, pageSize = size).map { it.content }
    }

    /**
     * When every loaded track is already a favorite, the menu from the base class opens.
     * Otherwise, and also before any tracks have loaded, the selection menu opens.
     */
    override fun onMoreClicked() {
        val tracksInfo = tracksDataInternal.value
        if (tracksInfo != null) {
            if (tracksInfo.all { it.addedToFavorite }) {
                super.onMoreClicked()
            } else {
                navigator.openSelectionMenu()
            }
        } else {
            navigator.openSelectionMenu()
        }
    }

    /**
     * Without a selection id this does nothing. Without network it only posts a snackbar.
     * Otherwise the loaded tracks are sent along, or an empty list if none have been published
     * yet.
     */
    private fun performAddToFavoritesAll() {
        val selectionId = selectionId ?: return
        val tracks = tracksDataInternal.value
        val info = this.info
        when {
            !networkManager.isNetworkAvailable() ->
                snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))

            else -> executeCompletable(
                    favoriteInteractor.addSelectionTracksToFavorites(selectionId, tracks.orEmpty()),
                    SelectionAllTracksViewModelPerformAddToFavoritesAllClosure1x1(tracks, this),
                    onErrorAction = { showCommonErrorSnackbar(snackbarHelper, resourcesManager) }
            )
        }
    }

}
