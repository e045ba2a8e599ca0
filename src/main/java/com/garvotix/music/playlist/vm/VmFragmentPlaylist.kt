/*
 * Backs a playlist screen by loading one playlist and its tracks into LiveData for a view to
 * observe, and by starting playback from them. loadData runs on the main dispatcher and hops to
 * the IO dispatcher for database and network work. It prefers stored data and falls back to the
 * API, moving state from LOADING to READY or ERROR. A download receiver is subscribed in init and
 * unsubscribed in onCleared, and each update it reports makes updateDownloadStatus re-read whether
 * the current playlist's download is complete.
 */
package com.garvotix.music.playlist.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.data.legacy.entity.Playlist
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.util.DownloadIntentReceiveHelper
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.Sharer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VmFragmentPlaylist(val app: Application,
                         val bm: LocalBroadcastManager,
                         val prefs: Prefs,
                         val navigation: Navigation,
                         val sharer: Sharer,
                         val playerController: PlayerController,
                         val playerHelper: PlayerHelper) : AndroidViewModel(app) {

    private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main
    internal val bgDispatcher = Dispatchers.IO
    private val uiScope = CoroutineScope(uiDispatcher)

    val playlist = MutableLiveData<Playlist>()
    val tracks = MutableLiveData<List<Track>>()
    val state = MutableLiveData<State>()
    internal val _isDownloaded = MutableLiveData<Boolean>()

    val isDownloaded: LiveData<Boolean>
        get() = _isDownloaded

    enum class State { LOADING, ERROR, READY }

    /**
     * Before any playlist is loaded, contentId falls back to 0.
     */
    private val downloadReceiver = (object : DownloadIntentReceiveHelper(3) {
        override val contentId: Int
            get() = playlist.value?.id ?: 0

        // The reported state and progress are ignored, and completion is re-read from the database
        // instead.
        override fun updateState(state: DownloadState, progress: Int) {
            updateDownloadStatus()
        }
    })

    init {
        // These initial values give observers non-null values before loadData runs.
        state.value = State.LOADING
        tracks.value = emptyList()
        downloadReceiver.subscribe(bm)
    }


    override fun onCleared() {
        super.onCleared()
        downloadReceiver.unsubscribe(bm)
    }

    fun loadData(playlistId: Int) = uiScope.launch {
        state.value = State.LOADING

        // Step 1: Load playlist metadata
        val fetchedPlaylist = withContext(bgDispatcher) {
            var p = DB.instance().getPlaylistsById(playlistId)
            // Only a playlist missing from the database triggers the API. The whole playlist list
            // is fetched and stored, then searched by id, and a failed call leaves p null.
            if (p == null) {
                try {
                    val list = API.getPlaylists()
                    DB.instance().addOrUpdatePlaylists(list)
                    p = list.find { it.id == playlistId }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            p
        }

        if (fetchedPlaylist == null) {
            state.value = State.ERROR
            // If an earlier load set playlist, this refreshes its download status; otherwise it
            // returns without change.
            updateDownloadStatus()
            return@launch
        }

        // Step 2: Load tracks locally
        val tracksList = withContext(bgDispatcher) {
            DB.instance().getPlaylistTracks(playlistId)
        }
        // An empty local list is accepted only when the playlist declares zero tracks. For
        // example, with tracks = 5 and nothing stored, loading falls through to the API.
        if (tracksList != null && (fetchedPlaylist.tracks == 0 || tracksList.isNotEmpty())) {
            playlist.value = fetchedPlaylist
            tracks.value = tracksList
            state.value = State.READY
            updateDownloadStatus()
            return@launch
        }

        // Step 3: Fetch tracks from API
        val apiTracks = withContext(bgDispatcher) {
            try {
                val list = API.getTrackList(playlistId)
                // Only a non-empty result is saved to the database.
                if (list != null && list.isNotEmpty()) {
                    DB.instance().setTracksToPlaylist(playlistId, list)
                }
                list
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        // The same acceptance rule applies here. A failed call yields null and leads to ERROR,
        // with playlist and tracks left unchanged.
        if (apiTracks != null && (fetchedPlaylist.tracks == 0 || apiTracks.isNotEmpty())) {
            playlist.value = fetchedPlaylist
            tracks.value = apiTracks
            state.value = State.READY
        } else {
            state.value = State.ERROR
        }

        updateDownloadStatus()
    }

    /* --- Interactions with View */

    fun showMenuClick() {
        navigation.showPlaylistMenu(playlist.value)
    }

    fun play(track: Track) {
        var position = 0

        // If the track is absent, position stays 0; if ids repeat, the last match wins.
        tracks.value?.forEachIndexed { i, it ->
            if (it.id == track.id) {
                position = i
            }
        }

        // Both values must be set, which only a READY load guarantees, or the !! throws.
        playerHelper.playPlaylist(playlist.value!!, tracks.value!!, position)
    }

    fun playPlaylist() {
        // With no tracks, nothing happens.
        tracks.value?.firstOrNull()?.let { play(it) }
    }

    /* --- Downloader --- */

    internal fun updateDownloadStatus() = uiScope.launch {
        // With no playlist loaded, this returns without touching isDownloaded.
        val id = playlist.value?.id ?: return@launch
        // A missing download record yields false.
        _isDownloaded.value = withContext(bgDispatcher) { DB.instance().getDownload(Download.TYPE_PLAYLIST, id)?.isCompleted == true }
    }
}
