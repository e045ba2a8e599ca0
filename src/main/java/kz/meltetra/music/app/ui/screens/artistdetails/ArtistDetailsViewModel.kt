/*
 * Loads an artist page into four LiveData parts: the artist, a first slice of tracks, the albums
 * and the genres. Each click handler navigates only after a network check. start must come before
 * onScreenShown. start records the id and clears every part when the id changes. onScreenShown
 * then fetches only the parts that are still missing. Once tracks are present, an offline-status
 * subscription republishes them. The three list overrides at the end give the same cached tracks
 * to the base class.
 */
package kz.meltetra.music.app.ui.screens.artistdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import kz.meltetra.music.app.ui.TRACKS_ON_DETAILS
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BaseTrackListContentViewModel
import kz.meltetra.music.app.ui.screens.withNetworkCheck
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.ArtistDetailsContentInteractor
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class ArtistDetailsViewModel(
    private val contentInteractor: ArtistDetailsContentInteractor,
    profileInteractor: ProfileInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    playerQueueInteractor: PlayerQueueInteractor,
    playerControlInteractor: PlayerControlInteractor,
    observerInteractor: PlayerObserverInteractor,
    private val saveOfflineInteractor: SaveOfflineInteractor,
    favoriteInteractor: FavoriteInteractor,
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

    /**
     * Set by start and null before it; while null, onScreenShown loads nothing,
     * onTracksMoreClicked does nothing and getListSingle returns null.
     */
    private var artistId: String? = null

    /**
     * Kept so that a new offline subscription can dispose the previous one, rather than adding
     * another each time the screen is shown.
     */
    private var observeOfflineDisposable: Disposable? = null

    private val artistDataInternal = MutableLiveData<Artist?>()
    val artistData: LiveData<Artist?> = artistDataInternal

    private val tracksDataInternal = MutableLiveData<List<Track>?>()
    val tracksData: LiveData<List<Track>?> = tracksDataInternal

    /**
     * True when the server reports more tracks than the TRACKS_ON_DETAILS shown here; it starts
     * false and is reset to false for a new artist.
     */
    private val tracksMoreDataInternal = MutableLiveData(false)
    val tracksMoreData: LiveData<Boolean> = tracksMoreDataInternal

    private val albumsDataInternal = MutableLiveData<List<Album>?>()
    val albumsData: LiveData<List<Album>?> = albumsDataInternal

    private val genresDataInternal = MutableLiveData<List<Genre>?>()
    val genresData: LiveData<List<Genre>?> = genresDataInternal

    /**
     * True if any part is still null. Only in that case does a missing network send the user to
     * the no-network screen. An empty list returned by the server counts as loaded here.
     */
    private val needLoadData: Boolean
        get() = artistDataInternal.value == null
                || tracksDataInternal.value == null
                || albumsDataInternal.value == null
                || genresDataInternal.value == null

    /**
     * A new id clears every part, so the previous artist's data is never shown or treated as
     * loaded. The same id keeps the cache, so showing the screen again does not refetch.
     */
    fun start(artistId: String) {
        if (this.artistId != artistId) {
            artistDataInternal.value = null
            tracksDataInternal.value = null
            tracksMoreDataInternal.value = false
            albumsDataInternal.value = null
            genresDataInternal.value = null
        }

        this.artistId = artistId
    }

    override fun onScreenShown() {
        super.onScreenShown()

        // Copied into a local so the smart cast to non-null holds for the call.
        val artistId = this.artistId
        if (artistId != null) {
            loadData(artistId)
        }
    }

    private fun loadData(artistId: String) {
        // With no network but everything already cached, loading continues. Each loader then
        // returns early, and loadTracks still re-creates the offline subscription.
        if (!networkManager.isNetworkAvailable() && needLoadData) {
            navigator.navigateToNoNetwork()
            return
        }

        loadArtist(artistId)
        loadTracks(artistId)
        loadAlbums(artistId)
        loadGenres(artistId)
    }

    private fun loadArtist(artistId: String) {
        if (artistDataInternal.value != null) {
            return
        }

        // A failed artist request goes to the error screen, while failed album and genre requests
        // below are ignored.
        executeSingle(
            contentInteractor.getArtist(artistId),
            { artist ->
                artistDataInternal.value = artist
            },
            { navigator.navigateToError() })
    }

    private fun loadTracks(artistId: String) {
        // Cached non-empty tracks skip the request but still re-create the offline subscription.
        // An empty cached list is requested again.
        if (!tracksDataInternal.value.isNullOrEmpty()) {
            setupOfflineObserver()
            return
        }

        executeSingle(
            contentInteractor.getTracks(artistId, 0, TRACKS_ON_DETAILS),
            { page ->
                tracksDataInternal.value = page.content.take(TRACKS_ON_DETAILS)
                // If TRACKS_ON_DETAILS were 5 and the artist had 12 tracks, the list would hold 5
                // and the flag would be true. With a total of 5 or fewer, the flag is false.
                tracksMoreDataInternal.value = page.totalElements > TRACKS_ON_DETAILS

                setupOfflineObserver()
            },
            { navigator.navigateToError() })
    }

    private fun setupOfflineObserver() {
        val tracks = tracksDataInternal.value
        // With no tracks there is nothing to watch, so no subscription is made.
        if (tracks.isNullOrEmpty()) {
            return
        }

        // Disposed first so that only one subscription ever writes to the track list.
        observeOfflineDisposable?.dispose()
        // Re-publish the track list whenever the offline status changes so the UI refreshes
        observeOfflineDisposable = executeObservable(
            saveOfflineInteractor.observeTracksOfflineStatus(tracks),
            {
                // The emitted value is ignored. The captured tracks are set again as a new list
                // object, and LiveData notifies its observers again on every set.
                tracksDataInternal.value = tracks.toList()
            })
    }

    private fun loadAlbums(artistId: String) {
        // As with the tracks, an empty album list counts as not loaded and is requested again on
        // the next show.
        if (!albumsDataInternal.value.isNullOrEmpty()) {
            return
        }

        // Errors are ignored here, so the albums section simply stays null or keeps its old value.
        executeSingle(
            contentInteractor.getAlbums(artistId),
            { albums ->
                albumsDataInternal.value = albums
            },
            { })
    }

    private fun loadGenres(artistId: String) {
        // Same rule as for albums: non-empty genres are kept, null or empty ones are requested
        // again, and failures are ignored.
        if (!genresDataInternal.value.isNullOrEmpty()) {
            return
        }

        executeSingle(
            contentInteractor.getGenres(artistId),
            { genres ->
                genresDataInternal.value = genres
            },
            { })
    }

    override fun getFullList(): List<Track> {
        // An empty list until the first tracks arrive.
        return tracksDataInternal.value.orEmpty()
    }

    /**
     * Returns cached tracks when they can satisfy the request, and null otherwise. Example with 5
     * cached tracks and the flag true: size 3 gives 3 tracks and size 10 gives null. With the flag
     * false, size 10 gives all 5. A null flag counts as more available.
     */
    override fun getCurrentList(size: Int): List<Track>? {
        val hasMore = tracksMoreDataInternal.value ?: true
        val alreadyLoadedTracks = tracksDataInternal.value
        if (alreadyLoadedTracks != null && (alreadyLoadedTracks.size >= size || hasMore.not())) {
            return alreadyLoadedTracks.take(size)
        }

        return null
    }

    /**
     * Fetches a new page of the requested size for the current artist and keeps only its content,
     * without paging totals. Returns null before start.
     */
    override fun getListSingle(size: Int): Single<List<Track>>? {
        val artistId = this.artistId ?: return null

        return contentInteractor.getTracks(artistId, pageSize = size)
            .map { page ->
                page.content
            }
    }

    /**
     * Does nothing before start; otherwise navigation to all tracks runs only if the network check
     * passes.
     */
    fun onTracksMoreClicked() {
        val artistId = this.artistId ?: return

        checkInternetAndRun {
            navigator.navigateToArtistAllTracks(artistId)
        }
    }

    fun onAlbumClicked(album: Album) {
        checkInternetAndRun {
            navigator.navigateToAlbumDetails(album.artist.id, album.id)
        }
    }

    fun onGenreClicked(genre: Genre) {
        checkInternetAndRun {
            navigator.navigateToGenreDetails(genre.id)
        }
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    /**
     * One wrapper so that every click handler runs the same network check with this screen's
     * snackbar and resources.
     */
    private fun checkInternetAndRun(action: () -> Unit) {
        withNetworkCheck(networkManager, snackbarHelper, resourcesManager, action = action)
    }

}
