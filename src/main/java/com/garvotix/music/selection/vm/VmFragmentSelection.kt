/*
 * Loads one selection for its page and keeps its like and download state current. loadData asks
 * the server first and stores the answer in the local DB. When that throws or returns null, it
 * looks for the id among the liked and downloaded selections kept in the DB, and reports ERROR if
 * neither source has it. Two local-broadcast receivers, one for like changes and one for download
 * progress, are registered in init and removed in onCleared. Playback goes through PlayerHelper
 * with the loaded selection and its track list.
 */
package com.garvotix.music.selection.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.util.DownloadIntentReceiveHelper
import com.garvotix.music.logging.logError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A selection's page: the selection and its tracks (from the server, else as kept on the device), its like,
 * its download and its playing.
 */
class VmFragmentSelection(app: Application) : AndroidViewModel(app), KoinComponent {

    /**
     * Every loadData call sets LOADING, then READY when data was found or ERROR when none was.
     */
    enum class State { LOADING, ERROR, READY }

    private val bm: LocalBroadcastManager by inject()
    private val playerHelper: PlayerHelper by inject()

    val selection = MutableLiveData<Selection?>()
    val tracks = MutableLiveData<List<Track>>(emptyList())
    val state = MutableLiveData(State.LOADING)
    val updateLike = MutableLiveData<Boolean?>()
    private val _isDownloaded = MutableLiveData<Boolean>()
    val isDownloaded: LiveData<Boolean> get() = _isDownloaded

    /**
     * The last track id started through playFromNotification; 0 means none has been started.
     */
    private var playedFromNotification = 0

    private val likeReceiver = object : BroadcastReceiver() {
        // The intent's content is not read: either like action sets updateLike to true.
        override fun onReceive(context: Context?, intent: Intent?) {
            updateLike.value = true
        }
    }

    private val downloadReceiver = object : DownloadIntentReceiveHelper(4) {
        // Read at each download event, so it follows a selection loaded later. It is 0 before any
        // selection is loaded.
        override val contentId: Int
            get() = selection.value?.id ?: 0

        // Status and progress are ignored; the downloaded flag is read again from the DB instead.
        override fun updateState(status: DownloadState, progress: Int) {
            updateDownloadStatus()
        }
    }

    init {
        bm.registerReceiver(likeReceiver, IntentFilter().apply {
            addAction("ACTION_LIKE_SELECTION")
            addAction("ACTION_UNLIKE_SELECTION")
        })
        downloadReceiver.subscribe(bm)
    }

    override fun onCleared() {
        super.onCleared()
        bm.unregisterReceiver(likeReceiver)
        downloadReceiver.unsubscribe(bm)
    }

    fun loadData(selectionId: Int) {
        state.value = State.LOADING
        viewModelScope.launch {
            // Both the server call and the DB fallback run on the IO dispatcher.
            val loaded = withContext(Dispatchers.IO) {
                try {
                    // A server answer is saved to the DB before use. The fallback after the elvis
                    // runs only when this call throws or returns null.
                    API.getSelectionDetails(selectionId)?.also { DB.instance().addOrUpdateSelection(it) }
                } catch (e: Exception) {
                    logError(e)
                    null
                } ?: (DB.instance().likedSelections + DB.instance().downloadsSelections).firstOrNull { it.id == selectionId }
            }
            if (loaded == null) {
                state.value = State.ERROR
            } else {
                selection.value = loaded
                tracks.value = loaded.tracks
                state.value = State.READY
            }
            // Runs on both outcomes. With no selection loaded the id is 0, and the downloaded flag
            // becomes false.
            updateDownloadStatus()
        }
    }

    fun play(track: Track) {
        val current = selection.value ?: return
        val list = tracks.value.orEmpty()
        // A track missing from the list gives index -1, which is coerced to 0 so playback starts
        // at the first track.
        playerHelper.playSelection(current, list, list.indexOfFirst { it.id == track.id }.coerceAtLeast(0))
    }

    fun playSelection() {
        // An empty or unset track list plays nothing.
        tracks.value?.firstOrNull()?.let { play(it) }
    }

    /** Plays the track a notification opened the selection with, once. */
    fun playFromNotification(trackId: Int) {
        // Ids of 0 or less mean no track. Repeating the id already played does nothing, so a
        // notification's track starts only once.
        if (trackId <= 0 || trackId == playedFromNotification) return
        tracks.value?.firstOrNull { it.id == trackId }?.let {
            // The id is recorded only when the track is in the loaded list, so a call made before
            // loading finishes can still succeed on a later call.
            playedFromNotification = trackId
            play(it)
        }
    }

    fun isCurrentSelectionLiked(): Boolean {
        val id = selection.value?.id ?: return false
        // The liked state comes from the DB, not from updateLike.
        return DB.instance().likedSelections.any { it.id == id }
    }

    fun likeClick() {
        val current = selection.value ?: return
        val bundle = Bundle()
        bundle.putParcelable("EXTRA_SELECTION", current)
        // This method does not change the like state itself. It broadcasts the current selection,
        // wrapped in a bundle under EXTRA_SELECTION_BUNDLE.
        bm.sendBroadcast(Intent("ACTION_SELECTION_LIKE_CLICKED").putExtra("EXTRA_SELECTION_BUNDLE", bundle))
    }

    private fun updateDownloadStatus() {
        // The id is read before launching, so the result belongs to the selection current at the
        // time of the call.
        val id = selection.value?.id ?: 0
        viewModelScope.launch {
            // The && short-circuits: for id 0 no DB query runs, and the flag is false.
            _isDownloaded.value = id > 0 && withContext(Dispatchers.IO) { DB.instance().hasDownload(Download.TYPE_SELECTION, id) }
        }
    }
}
