/*
 * Drives the genre details screen by holding the genre and the first page of its albums, tracks
 * and artists in LiveData, each list paired with a flag saying more items exist beyond that page.
 * start must run before onScreenShown: start wipes cached values only when the genre id changes,
 * and onScreenShown then loads only the sections still missing, so showing the screen again reuses
 * earlier results. The loaded tracks also feed the inherited track-list hooks and an
 * offline-status subscription that republishes the list. Click handlers route navigation through a
 * shared network check.
 */
package kz.meltetra.music.app.ui.screens.genredetails

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import kz.meltetra.music.app.ui.ALBUMS_ON_GENRE_DETAILS
import kz.meltetra.music.app.ui.ARTISTS_ON_GENRE_DETAILS
import kz.meltetra.music.app.ui.TRACKS_ON_GENRE_DETAILS
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BaseTrackListContentViewModel
import kz.meltetra.music.app.ui.screens.withNetworkCheck
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Album
import kz.meltetra.music.domain.entity.Artist
import kz.meltetra.music.domain.entity.Genre
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.GenreDetailsContentInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

class GenreDetailsViewModel(
    private val contentInteractor: GenreDetailsContentInteractor,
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
     * Null until start runs; while null, onScreenShown loads nothing and the genre-specific "more"
     * actions do not navigate.
     */
    private var genreId: String? = null

    /**
     * Holds the single live offline-status subscription; setupOfflineObserver disposes it before
     * replacing it.
     */
    private var observeOfflineDisposable: Disposable? = null

    private val genreDataInternal = MutableLiveData<Genre?>()
    val genreData: LiveData<Genre?> = genreDataInternal

    private val albumsDataInternal = MutableLiveData<List<Album>?>()
    val albumsData: LiveData<List<Album>?> = albumsDataInternal

    private val albumsMoreDataInternal = MutableLiveData(false)
    val albumsMoreData: LiveData<Boolean> = albumsMoreDataInternal

    private val tracksDataInternal = MutableLiveData<List<Track>?>()
    val tracksData: LiveData<List<Track>?> = tracksDataInternal

    private val tracksMoreDataInternal = MutableLiveData(false)
    val tracksMoreData: LiveData<Boolean> = tracksMoreDataInternal

    private val artistsDataInternal = MutableLiveData<List<Artist>?>()
    val artistsData: LiveData<List<Artist>?> = artistsDataInternal

    private val artistsMoreDataInternal = MutableLiveData(false)
    val artistsMoreData: LiveData<Boolean> = artistsMoreDataInternal

    /**
     * An empty list counts as loaded here, although the album, track and artist loaders still
     * request an empty list again.
     */
    private val needLoadData: Boolean
        get() = genreDataInternal.value == null
                || albumsDataInternal.value == null
                || tracksDataInternal.value == null
                || artistsDataInternal.value == null

    fun start(genreId: String) {
        // A repeated id keeps every cached value; a new id clears all seven so the previous
        // genre's content is never shown for the new one.
        if (this.genreId != genreId) {
            genreDataInternal.value = null
            albumsDataInternal.value = null
            albumsMoreDataInternal.value = false
            tracksDataInternal.value = null
            tracksMoreDataInternal.value = false
            artistsDataInternal.value = null
            artistsMoreDataInternal.value = false
        }

        // Assigned after the comparison above so that check sees the old id against the new one.
        this.genreId = genreId
    }

    override fun onScreenShown() {
        super.onScreenShown()

        val genreId = this.genreId
        if (genreId != null) {
            loadData(genreId)
        }
    }

    private fun loadData(genreId: String) {
        // Being offline leads to the no-network screen only while some section is still null; with
        // all four present, loading continues and each loader returns early unless its list is
        // empty.
        if (!networkManager.isNetworkAvailable() && needLoadData) {
            navigator.navigateToNoNetwork()
            return
        }

        // The four requests are started independently, and none waits for another.
        loadGenre(genreId)
        loadAlbums(genreId)
        loadTracks(genreId)
        loadArtists(genreId)
    }

    private fun loadGenre(genreId: String) {
        if (genreDataInternal.value != null) {
            return
        }

        // A failed genre request leaves the screen for the error screen, unlike albums and
        // artists.
        executeSingle(
            contentInteractor.getGenre(genreId),
            { genre ->
                genreDataInternal.postValue(genre)
            },
            { navigator.navigateToError() })
    }

    private fun loadAlbums(genreId: String) {
        // An empty page is requested again on the next showing.
        if (!albumsDataInternal.value.isNullOrEmpty()) {
            return
        }

        executeSingle(
            contentInteractor.getAlbums(genreId, 0, ALBUMS_ON_GENRE_DETAILS),
            { page ->
                albumsDataInternal.value = page.content
                // With a limit of 10, a reported total of 25 sets the flag to true, while a total
                // of exactly 10 sets it to false.
                albumsMoreDataInternal.value = page.totalElements > ALBUMS_ON_GENRE_DETAILS
            },
            { })
    }

    private fun loadTracks(genreId: String) {
        val alreadyLoadedTracks = tracksDataInternal.value
        // Cached tracks still get a fresh offline-status subscription, which replaces any previous
        // one.
        if (!alreadyLoadedTracks.isNullOrEmpty()) {
            setupOfflineObserver()
            return
        }

        executeSingle(
            contentInteractor.getTracks(genreId, 0, TRACKS_ON_GENRE_DETAILS),
            { page ->
                val tracks = page.content.take(TRACKS_ON_GENRE_DETAILS)
                tracksDataInternal.value = tracks
                tracksMoreDataInternal.value = page.totalElements > TRACKS_ON_GENRE_DETAILS

                // Runs after the assignment because setupOfflineObserver reads the list from
                // tracksDataInternal.
                setupOfflineObserver()
            },
            { navigator.navigateToError() })
    }

    private fun setupOfflineObserver() {
        val tracks = tracksDataInternal.value
        // Without tracks there is nothing to observe, and any earlier subscription is kept.
        if (tracks.isNullOrEmpty()) {
            return
        }

        // Disposing first keeps repeated calls on each showing from stacking subscriptions.
        observeOfflineDisposable?.dispose()
        // Re-publish the track list whenever the offline status changes so the UI refreshes
        observeOfflineDisposable = executeObservable(
            saveOfflineInteractor.observeTracksOfflineStatus(tracks),
            {
                Log.e("11111", "observed")
                // Publishes a new list instance built from the tracks captured when this
                // subscription was made.
                tracksDataInternal.value = tracks.toList()
            })
    }

    private fun loadArtists(genreId: String) {
        if (!artistsDataInternal.value.isNullOrEmpty()) {
            return
        }

        executeSingle(
            contentInteractor.getArtists(genreId, 0, ARTISTS_ON_GENRE_DETAILS),
            { page ->
                artistsDataInternal.value = page.content
                artistsMoreDataInternal.value = page.totalElements > ARTISTS_ON_GENRE_DETAILS
            },
            { })
    }

    override fun getFullList(): List<Track> {
        // Returns an empty list until tracks have loaded.
        return tracksDataInternal.value.orEmpty()
    }

    override fun getCurrentList(size: Int): List<Track>? {
        // The flag is never null after construction; a null value is treated as more tracks
        // available.
        val hasMore = tracksMoreDataInternal.value ?: true
        val alreadyLoadedTracks = tracksDataInternal.value
        // With 10 cached tracks and more available, size 5 returns the first 5 and size 20 returns
        // null; with no more available, size 20 returns all 10.
        if (alreadyLoadedTracks != null && (alreadyLoadedTracks.size >= size || hasMore.not())) {
            return alreadyLoadedTracks.take(size)
        }

        // Null means the cached tracks cannot satisfy the requested size.
        return null
    }

    override fun getListSingle(size: Int): Single<List<Track>>? {
        // Returns null before start has set an id; otherwise it requests tracks with the given
        // page size and keeps only the page content.
        val genreId = this.genreId
        if (genreId == null) {
            return null
        }

        return contentInteractor.getTracks(genreId, pageSize = size)
            .map { page ->
                page.content
            }
    }

    fun onAlbumClicked(album: Album) {
        checkInternetAndRun {
            navigator.navigateToAlbumDetails(album.artist.id, album.id)
        }
    }

    fun onMoreAlbumsClicked() {
        checkInternetAndRun {
            // The id is read when the action runs, so a null id skips only the navigation.
            val genreId = this.genreId
            if (genreId != null) {
                navigator.navigateToGenreAllAlbums(genreId)
            }
        }
    }

    fun onTracksMoreClicked() {
        checkInternetAndRun {
            val genreId = this.genreId
            if (genreId != null) {
                navigator.navigateToGenreAllTracks(genreId)
            }
        }
    }

    fun onArtistClicked(artist: Artist) {
        checkInternetAndRun {
            navigator.navigateToArtistDetails(artist.id)
        }
    }

    fun onArtistsMoreClicked() {
        // Unlike the album and track handlers, a null id returns before the network check runs at
        // all.
        val genreId = this.genreId ?: return

        checkInternetAndRun {
            navigator.navigateToGenreAllArtists(genreId)
        }
    }

    fun onBackClicked() {
        // Going back needs no network, so it skips the check.
        navigator.goBack()
    }

    private fun checkInternetAndRun(action: () -> Unit) {
        // The action is handed to the shared helper together with the network manager, snackbar
        // helper and resources manager.
        withNetworkCheck(networkManager, snackbarHelper, resourcesManager, action = action)
    }

}
