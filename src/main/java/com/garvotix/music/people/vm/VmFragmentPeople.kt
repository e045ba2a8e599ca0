/*
 * Holds the artist screen's state as LiveData. loadData fetches the whole artist in one API call
 * on the IO dispatcher and fills every field, then sets state to READY, or to ERROR on any
 * exception. Play, play-all and share read the loaded artist and do nothing before a successful
 * load. A local broadcast receiver, registered in init and removed in onCleared, turns like and
 * unlike broadcasts into an updateLike signal.
 */
package com.garvotix.music.people.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.core.data.legacy.entity.Category
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.util.Sharer
import com.garvotix.music.logging.logError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * An artist's page: the artist, its genres, its tracks, albums and selections (the first few of the
 * tracks and selections, and all of them for their own screens), its like and its playing.
 */
class VmFragmentPeople(app: Application) : AndroidViewModel(app), KoinComponent {

    enum class State { LOADING, ERROR, READY }

    companion object {
        /**
         * Size of the short lists, e.g. 12 tracks give tracksShort the first 5 and tracksFull all
         * 12.
         */
        private const val SHORT_LIST_SIZE = 5
    }

    private val bm: LocalBroadcastManager by inject()
    private val playerHelper: PlayerHelper by inject()
    private val sharer: Sharer by inject()

    val people = MutableLiveData<People?>()
    val genres = MutableLiveData<List<Category>>()
    val tracksShort = MutableLiveData<ArrayList<Track>>(ArrayList())
    val tracksFull = MutableLiveData<List<Track>>(emptyList())
    val albums = MutableLiveData<List<Album>>()
    val selectionsShort = MutableLiveData<List<Selection>>()
    val selectionsFull = MutableLiveData<List<Selection>>()
    val state = MutableLiveData(State.LOADING)
    val updateLike = MutableLiveData<Boolean?>()

    private val likeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Set on any like or unlike broadcast, whichever artist it concerns; the value carries
            // no like state.
            updateLike.value = true
        }
    }

    init {
        bm.registerReceiver(likeReceiver, IntentFilter().apply {
            addAction("ACTION_LIKE_PEOPLE")
            addAction("ACTION_UNLIKE_PEOPLE")
        })
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the registration in init; without it the manager would keep a reference to
        // this ViewModel through the receiver.
        bm.unregisterReceiver(likeReceiver)
    }

    fun loadData(peopleId: Int) {
        // Set before launching, so observers see LOADING while the request runs.
        state.value = State.LOADING
        viewModelScope.launch {
            try {
                val full = withContext(Dispatchers.IO) { API.getPeopleFull(peopleId) }
                // Back on viewModelScope's main dispatcher, so setting value directly is allowed.
                people.value = full.people
                genres.value = full.genres
                tracksFull.value = full.tracks
                // Wrapped in a new ArrayList because tracksShort holds that type.
                tracksShort.value = ArrayList(full.tracks.take(SHORT_LIST_SIZE))
                albums.value = full.albums
                selectionsFull.value = full.selections
                selectionsShort.value = full.selections.take(SHORT_LIST_SIZE)
                state.value = State.READY
            } catch (e: Exception) {
                logError(e)
                state.value = State.ERROR
            }
        }
    }

    fun play(track: Track) {
        val tracks = tracksFull.value.orEmpty()
        // A track not in the full list gives -1, which is coerced to 0, so playback starts at the
        // first track.
        people.value?.let { playerHelper.playPeople(it, tracks, tracks.indexOf(track).coerceAtLeast(0)) }
    }

    fun playAll() {
        val tracks = tracksFull.value.orEmpty()
        val current = people.value
        // Nothing plays when the artist has not loaded or has no tracks.
        if (current != null && tracks.isNotEmpty()) playerHelper.playPeople(current, tracks, 0)
    }

    fun shareClick() {
        people.value?.let { sharer.share(it) }
    }

    /**
     * Asks the legacy DB directly on the calling thread; returns false while no artist is loaded.
     */
    fun isCurrentPeopleLiked(): Boolean = people.value?.let { DB.instance().isPeopleLiked(it.id) } ?: false

    fun likeClick() {
        val current = people.value ?: return
        // The like is not toggled here; the click is broadcast with the artist attached for the
        // receiver of ACTION_PEOPLE_LIKE_CLICKED.
        bm.sendBroadcast(Intent("ACTION_PEOPLE_LIKE_CLICKED").putExtra("EXTRA_PEOPLE", current))
    }
}
