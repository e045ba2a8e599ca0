/*
 * Backs an album screen: loadData fetches the full album on a background dispatcher, preferring
 * the network copy (which it also saves to the local database) and falling back to the stored
 * copy, then publishes it through albumFull, tracks and state. Two local broadcast receivers are
 * registered at construction and removed in onCleared; they keep the like and download status
 * current. The playback methods read the cached tracks list, so they do nothing until loadData has
 * filled it.
 */
package com.garvotix.music.album.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.core.data.legacy.entity.AlbumFull
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.util.DownloadIntentReceiveHelper
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.Sharer
import com.garvotix.music.core.util.SingleLiveEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VmFragmentAlbum(
    val app: Application,
    val bm: LocalBroadcastManager,
    val prefs: Prefs,
    val navigation: Navigation,
    val sharer: Sharer,
    val playerController: PlayerController,
    val playerHelper: PlayerHelper
) : AndroidViewModel(app) {

    /**
     * Id of the last track requested through playTrack. Zero means none, so a repeated request for
     * the same id is ignored.
     */
    private var trackToPlay: Int = 0

    internal val bgDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Jobs from loadData and updateDownloadStatus start here, so their LiveData writes happen on
     * the main thread.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    val albumFull: MutableLiveData<AlbumFull> = MutableLiveData()
    val tracks: MutableLiveData<List<Track>> = MutableLiveData()
    val state: MutableLiveData<State> = MutableLiveData()
    val updateLike: MutableLiveData<Boolean> = MutableLiveData()
    val focusedTrackId: SingleLiveEvent<Int> = SingleLiveEvent()
    internal val _isDownloaded: MutableLiveData<Boolean> = MutableLiveData()

    val isDownloaded: LiveData<Boolean>
        get() = _isDownloaded

    /**
     * The like and unlike actions both only set updateLike to true; observers call
     * isCurrentAlbumLiked for the actual status.
     */
    private val likeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateLike.value = true
        }
    }

    /**
     * contentId is zero until an album loads. updateState ignores status and progress and re-reads
     * the download state from the database.
     */
    private val downloadReceiver = object : DownloadIntentReceiveHelper(2) {
        override val contentId: Int
            get() = albumFull.value?.id ?: 0

        override fun updateState(status: DownloadState, progress: Int) {
            updateDownloadStatus()
        }
    }

    /**
     * Starting with an empty list makes playTrack and playAlbum no-ops before the first load.
     */
    init {
        state.value = State.LOADING
        tracks.value = listOf()

        val filter = IntentFilter()
        filter.addAction("ACTION_LIKE_ALBUM")
        filter.addAction("ACTION_UNLIKE_ALBUM")
        bm.registerReceiver(likeReceiver, filter)

        downloadReceiver.subscribe(bm)
    }

    override fun onCleared() {
        super.onCleared()
        bm.unregisterReceiver(likeReceiver)
        downloadReceiver.unsubscribe(bm)
    }

    fun loadData(albumId: Int): Job = uiScope.launch {
        state.value = State.LOADING
        // If the API call throws or yields null, the database copy is used instead. Only a network
        // result is written back.
        val album = withContext(bgDispatcher) {
            try {
                API.getAlbumFull(albumId).value?.also { DB.instance().addOrUpdateAlbum(it) }
            } catch (e: Exception) {
                null
            } ?: DB.instance().getAlbumFull(albumId)
        }
        // Null only when neither the network nor the database has the album.
        if (album == null) {
            state.value = State.ERROR
        } else {
            albumFull.value = album
            tracks.value = album.tracks
            state.value = State.READY
        }
        // Runs on both branches. After an error with no earlier album, the id is 0 and
        // isDownloaded becomes false.
        updateDownloadStatus()
    }

    /**
     * Queries the database on the calling thread and returns false before any album loads.
     */
    fun isCurrentAlbumLiked(): Boolean {
        return albumFull.value?.let {
            DB.instance().isAlbumLiked(it.id)
        } ?: false
    }

    /**
     * Does not change the like state itself; it broadcasts the album and relies on the like and
     * unlike actions to trigger updateLike.
     */
    fun likeClick() {
        val intent = Intent("ACTION_ALBUM_LIKE_CLICKED")
        val bundle = Bundle()
        bundle.putParcelable("EXTRA_ALBUM", albumFull.value)
        intent.putExtra("EXTRA_ALBUM_BUNDLE", bundle)
        bm.sendBroadcast(intent)
    }

    fun play(track: Track) {
        // Takes the index of the last track with a matching id, or 0 when none matches. For ids
        // [5, 8, 9] and track 9, pos is 2.
        var pos = 0
        tracks.value?.forEachIndexed { ind, gotTrack ->
            if (gotTrack.id == track.id) pos = ind
        }

        playerHelper.playAlbum(
            albumFull.value!! as Album,
            tracks.value!!,
            pos
        )
    }

    fun playTrack(trackId: Int) {
        // The check isEmpty() != false is true for both a null and an empty list. trackToPlay is
        // stored before the lookup, so an id that is not found is still remembered and skipped
        // next time.
        if (trackToPlay == trackId || trackId <= 0 || tracks.value?.isEmpty() != false) return
        else {
            trackToPlay = trackId
            tracks.value?.firstOrNull { it.id == trackToPlay }?.let {
                play(it)
                focusedTrackId.value = it.id
            }
        }
    }

    /**
     * Starts from the first track and does nothing for an empty list.
     */
    fun playAlbum() {
        tracks.value?.let { trs ->
            trs.firstOrNull()?.let { play(it) }
        }
    }

    internal fun updateDownloadStatus(): Job = uiScope.launch {
        val albumId = albumFull.value?.id ?: 0
        // The && short-circuits, so an id of 0 never reaches the database.
        _isDownloaded.value = albumId > 0 && withContext(bgDispatcher) { DB.instance().hasDownload(Download.TYPE_ALBUM, albumId) }
    }

    enum class State {
        LOADING, ERROR, READY
    }
}
