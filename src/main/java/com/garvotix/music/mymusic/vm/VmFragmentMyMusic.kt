/*
 * Holds the "my music" screen's collections as LiveData. Liked tracks, albums, selections, people,
 * playlists and downloads are read from the local DB on the main thread, while listened tracks
 * come from the paged "listen-tracks" show-case API on the IO dispatcher. Local broadcasts drive
 * the reloads: auth changes, like or unlike actions, download changes, and this class's own "load
 * more ended" message, which carries the page count back into the paging state. The four receivers
 * are registered in init and unregistered in onCleared, so they live exactly as long as the
 * ViewModel.
 */
package com.garvotix.music.mymusic.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.DataType
import com.garvotix.music.core.data.PlaylistInfo
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.LikesAndPlaylistsSyncService
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.SyncService
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.AlbumFull
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.data.legacy.entity.ShowCase
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.util.SingleLiveEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The broadcast manager is used both to listen for app events and to send the private load-more
 * message that this class receives itself.
 */
class VmFragmentMyMusic(
    val app: Application,
    val bm: LocalBroadcastManager,

    val prefs: Prefs,
    val playerHelper: PlayerHelper
) : AndroidViewModel(app) {

    val selections = MutableLiveData<ArrayList<Selection>>()
    val albums = MutableLiveData<ArrayList<AlbumFull>>()
    val tracks = MutableLiveData<ArrayList<Track>>()
    val people = MutableLiveData<ArrayList<People>>()
    val playlistInfo = MutableLiveData<ArrayList<PlaylistInfo>>()

    /**
     * Holds the first page from reloadListenedTracks, while listenedTracksMore accumulates the
     * pages added by getMoreListenedTracks.
     */
    val listenedTracks = MutableLiveData<ArrayList<Track>>()
    val listenedTracksMore = MutableLiveData<ArrayList<Track>>()
    /**
     * Starts true in init and is reset to false only by reloadListenedTracks when it is called
     * with needsLoading true.
     */
    val isWaitingListenedTracks = MutableLiveData<Boolean>()
    val isWaitingListenedTracksMore = MutableLiveData<Boolean>()
    val loadedTracks = MutableLiveData<ArrayList<Track>>()

    val collectionIsLoading = MutableLiveData<Boolean>()
    val isAuthorized = SingleLiveEvent<Boolean>()

    private val bgDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Records the last section passed to more(); the setter is private so only more() changes it.
     */
    var moreType: DataType = DataType.UNDEFINED
        private set

    /**
     * The page number last requested by load-more, where 0 means none yet. The first call to
     * getMoreListenedTracks raises it to 1 and requests page 1.
     */
    private var currentPage = 0

    // -1 until the first "load more" result reports the page count
    private var pagesCount = -1

    private val authReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "MESSAGE_AUTH_STATE_CHANGED" -> {
                    if (Auth.getUser() != null) {
                        // Acts only on a change from false to true, so a repeated auth broadcast
                        // while signed in does not restart both syncs and the full reload.
                        if (isAuthorized.value == false) {
                            isAuthorized.setValue(true)

                            LikesAndPlaylistsSyncService.startSync(app)
                            SyncService.startSync(app)
                            reloadData(true, true)
                        }
                    } else {
                        isAuthorized.setValue(false)

                        // Passing apiRefresh true also empties listenedTracks, and showShimmer
                        // false leaves the loading flag untouched.
                        clearAllCollections(true, false)
                    }
                }
            }
        }
    }

    private val likeUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_LIKE_ALBUM", "ACTION_UNLIKE_ALBUM" -> reloadAlbums()
                "ACTION_LIKE_TRACK", "ACTION_UNLIKE_TRACK" -> reloadTracks()
                "ACTION_LIKE_SELECTION", "ACTION_UNLIKE_SELECTION" -> reloadSelections()
                "ACTION_PLAYLISTS_UPDATED" -> reloadPlaylists()
                "ACTION_LIKE_PEOPLE", "ACTION_UNLIKE_PEOPLE" -> reloadPeople()
                "LIKES_CHANGED" -> {
                    // Only the LIKES_UPDATED step reloads, and with apiRefresh false, so the
                    // listened tracks from the network are kept.
                    val step =
                        intent.getSerializableExtra("EXTRA_SERVICE_STEP") as LikesAndPlaylistsSyncService.ServiceStep?
                    if (step == LikesAndPlaylistsSyncService.ServiceStep.LIKES_UPDATED)
                        reloadData(false, false)
                }
            }
        }
    }

    private val loadMoreListenedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                ACTION_LOAD_MORE_LISTENED_TRACKS_ENDED -> {
                    // A missing extra gives 0. Because 0 is not -1 and is at most any currentPage,
                    // getMoreListenedTracks then stops requesting pages.
                    pagesCount =
                        intent.getIntExtra(EXTRA_LISTENED_TRACKS_PAGES_COUNT, 0)
                    // Clearing the flag is what lets getMoreListenedTracks send its next request.
                    isWaitingListenedTracksMore.value = false
                }
            }
        }
    }

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // Both the download action and the remove action refresh the downloads list from the
            // DB.
            reloadLoadedTracks()
        }
    }

    init {
        // Seeds the value compared against in authReceiver, so the first sign-in broadcast is seen
        // as a change.
        isAuthorized.value = Auth.isAllowPreferences()

        var intentFilter = IntentFilter()
        intentFilter.addAction("MESSAGE_AUTH_STATE_CHANGED")
        bm.registerReceiver(authReceiver, intentFilter)

        intentFilter = IntentFilter()
        intentFilter.addAction("LIKES_CHANGED")
        intentFilter.addAction("ACTION_LIKE_TRACK")
        intentFilter.addAction("ACTION_UNLIKE_TRACK")
        intentFilter.addAction("ACTION_LIKE_ALBUM")
        intentFilter.addAction("ACTION_UNLIKE_ALBUM")
        intentFilter.addAction("ACTION_LIKE_SELECTION")
        intentFilter.addAction("ACTION_UNLIKE_SELECTION")
        intentFilter.addAction("ACTION_LIKE_PEOPLE")
        intentFilter.addAction("ACTION_UNLIKE_PEOPLE")
        intentFilter.addAction("ACTION_PLAYLISTS_UPDATED")
        bm.registerReceiver(likeUpdateReceiver, intentFilter)

        intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_LOAD_MORE_LISTENED_TRACKS_ENDED)
        bm.registerReceiver(loadMoreListenedReceiver, intentFilter)

        intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_DOWNLOAD_TRACK")
        intentFilter.addAction("ACTION_REMOVE_TRACK")
        bm.registerReceiver(downloadReceiver, intentFilter)

        isWaitingListenedTracks.value = true
    }

    /**
     * Unregisters the same four receivers registered in init. Without this, the manager would keep
     * calling into a cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()

        bm.unregisterReceiver(authReceiver)
        bm.unregisterReceiver(likeUpdateReceiver)
        bm.unregisterReceiver(loadMoreListenedReceiver)
        bm.unregisterReceiver(downloadReceiver)
    }

    /**
     * The local collections are cleared on every call, but listenedTracks is cleared only when the
     * network refresh will refill it.
     */
    private fun clearAllCollections(apiRefresh: Boolean, showShimmer: Boolean) {
        playlistInfo.value = ArrayList()
        selections.value = ArrayList()
        albums.value = ArrayList()
        tracks.value = ArrayList()
        people.value = ArrayList()
        loadedTracks.value = ArrayList()

        if (apiRefresh) {
            if (showShimmer)
                isWaitingListenedTracks.value = true

            listenedTracks.value = ArrayList()
        }
    }

    fun reloadData(apiRefresh: Boolean, showShimmer: Boolean) {
        clearAllCollections(apiRefresh, showShimmer)

        // Without permission, the collections stay as the empty lists set just above.
        if (!Auth.isAllowPreferences()) {
            isAuthorized.value = false
            collectionIsLoading.value = false

            return
        }

        // The DB reads below are synchronous, but the listened-tracks request is only launched.
        // collectionIsLoading therefore returns to false before that request finishes.
        collectionIsLoading.value = true

        if (apiRefresh)
            reloadListenedTracks(showShimmer)

        reloadLoadedTracks()
        reloadTracks()
        reloadAlbums()
        reloadPlaylists()
        reloadSelections()
        reloadPeople()

        collectionIsLoading.value = false
    }

    fun reloadAlbums() {
        albums.value = ArrayList(
            DB.instance().getLikedFullAlbums()
        ).apply {
            // Derives each album's id list from its tracks. For example, tracks with ids 5 and 9
            // give trackIds [5, 9].
            forEach { album -> album.trackIds = album.tracks.map { track -> track.id } }
        }
    }

    private fun reloadTracks() {
        val db = DB.instance()
        tracks.value = ArrayList(db.getLikedTracks())
    }

    /**
     * Runs on the Main scope and switches to IO only for the API call.
     */
    private fun reloadListenedTracks(needsLoading: Boolean) = uiScope.launch {
        if (needsLoading) isWaitingListenedTracks.postValue(true)

        val showCases = withContext(bgDispatcher) {
            loadListenedTracks()
        }

        // Only the first show case is used, and only when its slug matches. Otherwise
        // listenedTracks keeps the empty list it was given when it was cleared.
        if (showCases.isNotEmpty() && showCases[0]?.slug == "listen-tracks")
            listenedTracks.postValue(showCases[0]!!.tracks)

        if (needsLoading) isWaitingListenedTracks.postValue(false)
    }

    /**
     * Any exception from the API call becomes an empty list, so the caller sees no tracks rather
     * than an error.
     */
    private fun loadListenedTracks(): List<ShowCase?> =
        runCatching { API.getShowCases("listen-tracks", 1) }.getOrDefault(emptyList())

    private suspend fun loadMoreListenedTracks(vm: VmFragmentMyMusic) {
        val showCase = withContext(bgDispatcher) {
            // A failed call and an empty response both yield null.
            runCatching { API.getShowCases("listen-tracks", vm.currentPage) }.getOrNull()?.firstOrNull()
        }
        // Builds a new list of old plus new tracks, so observers receive a fresh instance. For
        // example, 20 existing tracks and 20 fetched give 40.
        if (showCase != null) vm.listenedTracksMore.value = ArrayList(vm.listenedTracksMore.value.orEmpty() + showCase.tracks)
        // Sent even when the fetch failed, so the receiver still clears the waiting flag. On
        // failure, the page count falls back to the value already stored.
        bm.sendBroadcast(Intent(ACTION_LOAD_MORE_LISTENED_TRACKS_ENDED)
            .putExtra(EXTRA_LISTENED_TRACKS_PAGES_COUNT, showCase?.pages ?: pagesCount))
    }

    /**
     * Resets paging so the next getMoreListenedTracks starts again from page 1 with an unknown
     * page count.
     */
    fun clearMoreListenedTracks(stopLoading: Boolean) {
        pagesCount = -1
        currentPage = 0

        if (stopLoading)
            isWaitingListenedTracksMore.value = false

        listenedTracksMore.value = null
    }

    fun getMoreListenedTracks() {
        // Stops overlapping requests while one is still in flight.
        if (isWaitingListenedTracksMore.value == true)
            return

        // With pagesCount 3 and currentPage 3, no more requests are made. A value of -1 means the
        // count is unknown, so the request goes ahead.
        if (pagesCount <= currentPage && pagesCount != -1) return

        isWaitingListenedTracksMore.value = true
        // The counter is incremented before the launch, and loadMoreListenedTracks reads this new
        // value.
        currentPage++

        uiScope.launch {
            loadMoreListenedTracks(this@VmFragmentMyMusic)
        }
    }

    private fun reloadLoadedTracks() {
        loadedTracks.value = ArrayList(DB.instance().getDownloadsTracks())
    }

    private fun reloadPlaylists() {
        val db = DB.instance()
        val pls = ArrayList(db.playlists)

        val plsInfo = ArrayList<PlaylistInfo>()
        for (pl in pls) {
            // A null result from the DB becomes an empty track list, so every playlist still gets
            // an entry.
            val plTracks = DB.instance().getTracksFromPlaylist(pl.id)
                ?: emptyList<Track>()
            plsInfo.add(
                PlaylistInfo(
                    pl,
                    ArrayList(plTracks)
                )
            )
        }

        playlistInfo.value = plsInfo
    }

    private fun reloadSelections() {
        val db = DB.instance()
        selections.value = ArrayList(db.likedSelections)
    }

    private fun reloadPeople() {
        val db = DB.instance()
        people.value = ArrayList(db.likedPeoples)
    }

    fun more(dataType: DataType) {
        // The event name is built from the enum name. For example, DataType.UNDEFINED gives
        // "my-music-UNDEFINED".
        Analytics.Content.showMore("my-music-${dataType.name}")
        moreType = dataType
    }

    companion object {
        /**
         * These names are private, so only this class sends and receives the load-more ended
         * message.
         */
        private const val ACTION_LOAD_MORE_LISTENED_TRACKS_ENDED =
            "ACTION_LOAD_MORE_LISTENED_TRACKS_ENDED"
        private const val EXTRA_LISTENED_TRACKS_PAGES_COUNT = "EXTRA_LISTENED_TRACKS_PAGES_COUNT"
    }
}
