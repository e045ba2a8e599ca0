/*
 * Turns typed text into a debounced search and publishes one SearchState that the screen renders
 * as four result blocks: tracks, artists, albums and selections. onSearchChanged pushes trimmed
 * text into a subject; the subscription made in onScreenShown waits 750 ms, then
 * processNewSearchString skips repeats, clears on empty input, sends the no-network screen when
 * offline, or runs searchAll. After a successful load, setupOfflineObserver keeps the track
 * block's offline status up to date by rebuilding the state. The click handlers go through the
 * same network check and pass the last query and block totals to the navigator.
 */
package kz.meltetra.music.app.ui.screens.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject

import java.util.concurrent.TimeUnit

import kz.meltetra.music.app.ui.SEARCH_BLOCK_ITEM_COUNT
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BaseTrackContentViewModel
import kz.meltetra.music.app.ui.screens.withNetworkCheck
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Selection
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.domain.interactor.SearchInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class SearchViewModel(
    private val interactor: SearchInteractor,
    private val saveOfflineInteractor: SaveOfflineInteractor,
    profileInteractor: ProfileInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    playerControlInteractor: PlayerControlInteractor,
    observerInteractor: PlayerObserverInteractor,
    private val navigator: Navigator,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    favoriteInteractor: FavoriteInteractor,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager
) : BaseTrackContentViewModel(
    profileInteractor, favoriteInteractor, playerQueueObserverInteractor, playerQueueInteractor, observerInteractor,
    playerControlInteractor, navigator, networkManager, snackbarHelper, resourcesManager
) {

    /**
     * Holds the last trimmed query that was let through, set before the request finishes. The
     * "more" handlers pass it to the all-results screens.
     */
    private var lastSuccessSearch: String = ""
    /**
     * A BehaviorSubject replays its latest value, so a subscription made later in onScreenShown
     * still receives the text typed before it.
     */
    private val searchSubject: Subject<String> = BehaviorSubject.create()
    /**
     * Keeps the raw, untrimmed text for the input field. Only the trimmed copy is searched.
     */
    private val currentSearchDataInternal: MutableLiveData<String> = MutableLiveData("")
    private val searchStateDataInternal: MutableLiveData<SearchState> =
        MutableLiveData(createInitialSearchState())
    val currentSearchData: LiveData<String> = currentSearchDataInternal
    internal val searchStateData: LiveData<SearchState> = searchStateDataInternal
    private var currentSearch: Disposable? = null
    private var observeOfflineDisposable: Disposable? = null

    override fun getFullList(): List<Track> {
        // Falls back to an empty list while there is no state, no content or no track block, for
        // example before the first load or after an error.
        return searchStateData.value?.content?.melodiesBlock?.items ?: emptyList()
    }

    override fun onScreenShown() {
        super.onScreenShown()
        setupSubscription()
        setupOfflineObserver()
    }

    fun onSearchChanged(newSearch: String) {
        currentSearchDataInternal.postValue(newSearch)
        // Trimming means "rock" and " rock " count as the same query, so the duplicate check in
        // processNewSearchString skips the second one.
        searchSubject.onNext(newSearch.trim())
    }

    private fun setupSubscription() {
        searchSubject
            .debounce(SEARCH_DEBOUNCE_TIME, TimeUnit.MILLISECONDS)
            .executeObservable(::processNewSearchString)
    }

    private fun processNewSearchString(newSearch: String) {
        // Drops repeats that reach this point, such as typing a letter and deleting it within the
        // debounce window.
        if (newSearch == lastSuccessSearch) {
            return
        }
        lastSuccessSearch = newSearch
        if (newSearch.isEmpty()) {
            searchStateDataInternal.postValue(SearchState(SearchLoadState.EMPTY))
            currentSearch?.dispose()
            // The offline observer writes a LOADED copy of the old results on each emission. It
            // must be stopped here, or it would overwrite the EMPTY state.
            observeOfflineDisposable?.dispose()
            observeOfflineDisposable = null
            return
        }
        searchStateDataInternal.postValue(SearchState(SearchLoadState.LOADING))
        // Cancels an in-flight request before any new outcome, so a slow older reply cannot
        // replace newer results.
        currentSearch?.dispose()
        if (!networkManager.isNetworkAvailable()) {
            // Resetting the marker lets the same query run again when it is next emitted, instead
            // of being treated as a repeat.
            lastSuccessSearch = NO_SUCCESS_SEARCH
            navigator.navigateToNoNetwork()
            return
        }
        // Stopped before the new request for the same reason as on empty input: old results must
        // not replace the LOADING state.
        observeOfflineDisposable?.dispose()
        observeOfflineDisposable = null
        // Each block carries the few items shown here plus the server's total, which the "more"
        // handlers hand to the full list screens.
        currentSearch = interactor.searchAll(newSearch, SEARCH_BLOCK_ITEM_COUNT)
            .map {
                SearchContent(
                    SearchContentBlock(it.tracks.content, it.tracks.totalElements),
                    SearchContentBlock(it.artists.content, it.artists.totalElements),
                    SearchContentBlock(it.albums.content, it.albums.totalElements),
                    SearchContentBlock(it.selections.content, it.selections.totalElements)
                )
            }
            .doFinally {
                // doFinally runs on success, error or disposal, so a non-null currentSearch means
                // a request is still running.
                currentSearch = null
            }
            .executeSingle(
                {
                    searchStateDataInternal.value = SearchState(SearchLoadState.LOADED, it)
                    // Starts offline tracking for the tracks just loaded. This needs the LOADED
                    // state set on the line above, because the observer reads it.
                    setupOfflineObserver()
                },
                {
                    lastSuccessSearch = NO_SUCCESS_SEARCH
                    searchStateDataInternal.value = SearchState(SearchLoadState.ERROR)
                }
            )
    }

    private fun setupOfflineObserver() {
        // Each guard exits when there is nothing to track: no state, no loaded content, no track
        // block, or an empty track list.
        val currentState = searchStateDataInternal.value ?: return
        val content = currentState.content ?: return
        val melodies = content.melodiesBlock ?: return
        if (melodies.items.isEmpty()) {
            return
        }
        observeOfflineDisposable?.dispose()
        // Each emission rebuilds from the state captured at subscription, replacing only the track
        // items with the ones carrying the updated offline status. This is also called from
        // onScreenShown to resume tracking when the screen returns.
        observeOfflineDisposable = saveOfflineInteractor.observeTracksOfflineStatus(melodies.items)
            .executeObservable(onNext = {
                searchStateDataInternal.value = currentState.copy(
                    content = content.copy(
                        melodiesBlock = melodies.copy(items = it)
                    )
                )
            })
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    /**
     * Does nothing unless tracks have loaded. The query comes from lastSuccessSearch, not from the
     * text currently in the field.
     */
    fun onMoreMelodiesClicked() = runIfNetworkOrShowSnackbar {
        searchStateDataInternal.value?.content?.melodiesBlock?.let {
            navigator.navigateToSearchAllTracks(lastSuccessSearch, it.totalCount)
        }
    }

    fun onArtistClicked(artist: Artist) = runIfNetworkOrShowSnackbar {
        navigator.navigateToArtistDetails(artist.id)
    }

    fun onMoreArtistsClicked() = runIfNetworkOrShowSnackbar {
        searchStateDataInternal.value?.content?.artistsBlock?.let {
            navigator.navigateToSearchAllArtists(lastSuccessSearch, it.totalCount)
        }
    }

    fun onAlbumClicked(album: Album) = runIfNetworkOrShowSnackbar {
        navigator.navigateToAlbumDetails(album.artist.id, album.id)
    }

    fun onMoreAlbumsClicked() = runIfNetworkOrShowSnackbar {
        searchStateDataInternal.value?.content?.albumsBlock?.let {
            navigator.navigateToSearchAllAlbums(lastSuccessSearch, it.totalCount)
        }
    }

    fun onSelectionClicked(selection: Selection) = runIfNetworkOrShowSnackbar {
        navigator.navigateToSelectionDetails(selection.id)
    }

    fun onMoreSelectionsClicked() = runIfNetworkOrShowSnackbar {
        searchStateDataInternal.value?.content?.selectionsBlock?.let {
            navigator.navigateToSearchAllSelections(lastSuccessSearch, it.totalCount)
        }
    }

    /**
     * Passes this view model's network manager, snackbar helper and resources manager to
     * withNetworkCheck, so each handler only supplies its action.
     */
    private fun runIfNetworkOrShowSnackbar(action: () -> Unit) =
        withNetworkCheck(networkManager, snackbarHelper, resourcesManager, action = action)

    companion object {
        // In milliseconds. Typing must pause this long before a query is processed.
        private const val SEARCH_DEBOUNCE_TIME = 750L
        // Never equals a trimmed search string, so the next search always runs.
        private const val NO_SUCCESS_SEARCH = " "
    }
}
