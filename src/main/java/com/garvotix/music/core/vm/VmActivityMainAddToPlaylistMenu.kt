/*
 * Backs an add-to-playlist menu: a local broadcast carrying a track stores that track and opens
 * the menu, while the user's playlists are streamed from the local database into LiveData.
 * Choosing an existing playlist, or creating one by name, sends the stored track through the API
 * and reports the outcome on a one-shot event. The receiver registered in init is unregistered in
 * onCleared, and the add calls only act once a broadcast has supplied a track.
 */
package com.garvotix.music.core.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.Sharer
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.db.dao_api.UserPlaylistDaoApi
import com.garvotix.music.repository.api.UserPlaylistsApi
import com.garvotix.music.track.model.Track

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class VmActivityMainAddToPlaylistMenu (val app: Application,
                                       val bm: LocalBroadcastManager,
                                       val prefs: Prefs,
                                       val sharer: Sharer,
                                       val navigation: Navigation,
                                       private val userPlaylistsApi: UserPlaylistsApi,
                                       private val userPlaylistDaoApi: UserPlaylistDaoApi): BaseViewModel(app) {

    /**
     * Set to the chosen or newly created playlist before the add request runs, so it stays set
     * even when the add fails or no track is stored.
     */
    var parentPlaylist: UserPlaylist? = null
    /**
     * Written only by the receiver, so it stays null until a matching broadcast carries a track.
     */
    private var track: Track? = null
    private val _userPlaylistsList = MutableLiveData<List<UserPlaylist>>()
    val showAddToPlaylistMenu = SingleLiveEvent<Boolean>()
    private val isTrackAddedToPlaylistEvent = SingleLiveEvent<Boolean>()
    val userPlaylistsList: LiveData<List<UserPlaylist>>
        get() = _userPlaylistsList

    fun isTrackAddedToPlaylistEvent() = isTrackAddedToPlaylistEvent

    private lateinit var showAddToPlaylistMenuReceiver: BroadcastReceiver

    init {
        showAddToPlaylistMenuReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // When collection is not allowed, Auth handles it and the menu stays closed; any
                // previously stored track is kept.
                if (!Auth.isAllowCollection()) {
                    Auth.performActionForAllowCollection()
                    return
                }

                // A broadcast without this extra leaves the stored track unchanged and opens
                // nothing.
                val track = intent.getParcelableExtra<Track>("EXTRA_TRACK")
                track?.let { t ->
                    this@VmActivityMainAddToPlaylistMenu.track = t
                    showAddToPlaylistMenu.value = true
                }
            }
        }

        val intentFilterShowAddToPlaylistMenu = IntentFilter()
        intentFilterShowAddToPlaylistMenu.addAction("ACTION_SHOW_ADDTOPLAYLIST_MENU")
        // This registration is paired with the unregister in onCleared, so the receiver lives
        // exactly as long as the view model.
        bm.registerReceiver(showAddToPlaylistMenuReceiver, intentFilterShowAddToPlaylistMenu)
    }

    override fun onCleared() {
        bm.unregisterReceiver(showAddToPlaylistMenuReceiver)
    }

    fun cancelMenuClick() { showAddToPlaylistMenu.value = false }

    fun getPlaylistInfoList() {
        //async load local information
        launchWithHandler { userPlaylistDaoApi.getCurrentUserPlaylistsFlow().collectLatest { list -> _userPlaylistsList.postValue(list) } }
        //per playlist, load its tracks asynchronously
        launchWithHandler {
            val playlists = userPlaylistsApi.getAllUserPlaylistsList()
            // Each playlist's tracks are fetched in its own child coroutine, so the requests run
            // concurrently instead of one after another.
            playlists.forEach { playlist -> launch { userPlaylistsApi.getAllTracksOfPlaylist(playlistId = playlist.id) } }
        }

    }

    fun addTrackToPlaylist(playlist: UserPlaylist) = launchWithHandler {
        parentPlaylist = playlist
        // Without a stored track this returns early and posts no event.
        val trackToAdd = track ?: return@launchWithHandler
        val response = userPlaylistsApi.addTracksToPlaylist(playlist.id, listOf(trackToAdd.id))

        if (response) {
            Analytics.Functional.trackAddedToPlaylist()
            isTrackAddedToPlaylistEvent().postValue(true)
        } else {
            isTrackAddedToPlaylistEvent().postValue(false)
        }
    }

    fun addToNewPlaylist(name: String) = launchWithHandler {
        val createdPlaylist = userPlaylistsApi.createNewPlaylist(name)

        // A created playlist whose title differs from the requested name counts as a failure.
        if (createdPlaylist != null && createdPlaylist.title == name) {
            Analytics.incrementPlaylistCount()
            parentPlaylist = createdPlaylist

            Analytics.Functional.playlistCreated(name)
            // This starts a separate coroutine, which sets parentPlaylist again and posts its own
            // result.
            parentPlaylist?.let { addTrackToPlaylist(it) }
        } else
            isTrackAddedToPlaylistEvent.postValue(false)
    }

    fun getCurrentTrack() = track
}
