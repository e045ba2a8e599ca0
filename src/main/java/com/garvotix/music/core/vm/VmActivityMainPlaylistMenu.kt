/*
 * A view model for a playlist context menu. Two local-broadcast receivers fill playlistInfo and
 * emit showPlaylistMenu as true. They are registered in init and unregistered in onCleared. The
 * menu actions (shuffle, download, delete, rename) read the held playlist, hide the menu, and run
 * API or database work on the IO dispatcher from a main-thread scope. Results reach the UI as
 * SingleLiveEvent values. When playlistInfo is null, the actions skip their playlist work or
 * report UNDEFINED.
 */
package com.garvotix.music.core.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.data.ApiResultCode
import com.garvotix.music.core.data.PlaylistInfo
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.data.legacy.entity.Playlist
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VmActivityMainPlaylistMenu(
    val app: Application
    , val bm: LocalBroadcastManager
    , val prefs: Prefs
    , val navigation: Navigation
    , private val downloader: Downloader
) : AndroidViewModel (app)
{
    /**
     * Written by both receivers and by loadDataAndShowAction; null means the menu was opened
     * without a playlist.
     */
    var playlistInfo : PlaylistInfo? = null
        private set
    val showPlaylistMenu = SingleLiveEvent<Boolean>()
    val deletePlaylistResult = SingleLiveEvent<ApiResultCode>()
    val renamePlaylistResult = SingleLiveEvent<ApiResultCode>()
    /**
     * Written only when a rename throws; it becomes empty if the exception had no message.
     */
    private var renamePlaylistMessage : String = ""

    private val bgDispatcher = Dispatchers.IO
    /**
     * Launched work resumes on Main, so the LiveData value setters after withContext run on the
     * main thread.
     */
    private val uiScope = CoroutineScope (Dispatchers.Main)

    /**
     * Undoes both registrations made in init.
     */
    override fun onCleared() {
        bm.unregisterReceiver(showPlaylistMenuReceiver)
        bm.unregisterReceiver(getPlaylistReceiver)
    }

    fun shuffleClick ()
    {
        showPlaylistMenu.value = false
        // The shuffle preference is set even when no playlist is held; only the navigation call is
        // skipped.
        prefs.isShuffle = true
        playlistInfo?.playlist?.let {
            navigation.playPlaylist (it.id)
        }
    }

    fun showMenuClick ()
    {
        showPlaylistMenu.value = true
    }

    /**
     * True only when a playlist is held and its playlist-type download record exists and is
     * completed. A missing record gives false.
     */
    fun isCurrentPlaylistLoaded () = playlistInfo?.playlist?.let { DB.instance().getDownload(Download.TYPE_PLAYLIST, it.id)?.isCompleted == true } ?: false

    fun downloadMenuClick ()
    {
        showPlaylistMenu.value = false
        val playlist = playlistInfo?.playlist ?: return
        // Track ids are read from the database inside the coroutine, then passed with the playlist
        // id and type to the downloader.
        uiScope.launch { downloader.removeOrDownload(playlist.id, Download.TYPE_PLAYLIST, DB.instance().getPlaylistTracks(playlist.id).map { it.id }) }
    }

    fun deletePlaylist ()
    {
        showPlaylistMenu.value = false
        // UNDEFINED is both the result when no playlist is held and the fallback when the API or
        // database step throws.
        val resultCode = ApiResultCode.UNDEFINED
        val id = playlistInfo?.playlist?.id ?: return deletePlaylistResult.setValue (resultCode)

        uiScope.launch {
            deletePlaylistAction (resultCode, id)
        }
    }

    fun renamePlaylist (newName: String) = uiScope.launch{ renamePlaylistAction (newName) }

    private suspend fun deletePlaylistAction (resultCode: ApiResultCode, id: Int)
    {
        deletePlaylistResult.value = withContext(bgDispatcher) {
            runCatching {
                API.deletePlaylist(id)
                // Passes every stored playlist except the deleted one. For example, with stored
                // ids 1, 2 and 3, deleting 2 passes [1, 3].
                DB.instance().removeNotActualPlaylists(DB.instance().playlists.filter { it.id != id })
                ApiResultCode.SUCCESS
            }.getOrDefault(resultCode)
        }
    }

    private suspend fun renamePlaylistAction (newName: String)
    {
        // playlistInfo is read on the main thread before switching to IO.
        val playlist = playlistInfo?.playlist ?: return renamePlaylistResult.setValue (ApiResultCode.UNDEFINED)
        renamePlaylistResult.value = withContext(bgDispatcher) {
            runCatching {
                API.renamePlaylist(playlist.id, newName)
                // The title changes only after the API call returns without throwing. If
                // addOrUpdatePlaylist then throws, the held playlist keeps the new title while
                // SERVER_ERROR is reported.
                playlist.title = newName
                DB.instance().addOrUpdatePlaylist(playlist)
                ApiResultCode.SUCCESS
            }.getOrElse { renamePlaylistMessage = it.message ?: ""; ApiResultCode.SERVER_ERROR }
        }
    }

    private suspend fun loadDataAndShowAction (forPlaylist: Playlist)
    {
        // Only the track query runs on IO. The assignment and the show event happen back on Main.
        val tracks = withContext(bgDispatcher) { DB.instance().getPlaylistTracks(forPlaylist.id) }
        playlistInfo = PlaylistInfo(forPlaylist, ArrayList(tracks))
        showPlaylistMenu.value = true
    }

    private val showPlaylistMenuReceiver = object: BroadcastReceiver ()
    {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action){
                "ACTION_SHOW_PLAYLIST_MENU" -> {
                    // The extra may be absent; loadDataAndShow handles the null.
                    val playlist = intent.getParcelableExtra<Playlist>("EXTRA_PLAYLIST")
                    loadDataAndShow(playlist)
                }
            }
        }
    }

    private fun loadDataAndShow (forPlaylist: Playlist?)
    {
        // A null playlist still opens the menu, with playlistInfo cleared.
        forPlaylist ?: return run{
            playlistInfo = null
            showPlaylistMenu.value = true
        }

        uiScope.launch {
            loadDataAndShowAction (forPlaylist)
        }
    }

    fun getPlaylistTitle () : String
    {
        return playlistInfo?.playlist?.title ?: ""
    }

    fun hideMenu () = showPlaylistMenu.setValue (false)

    fun renameResultMessage () = renamePlaylistMessage

    private val getPlaylistReceiver = object: BroadcastReceiver ()
    {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.getBundleExtra (EXTRA_PLAYLISTINFO_BUNDLE)

            val playlist = bundle?.getParcelable<Playlist>("EXTRA_PLAYLIST")
            // playlistInfo becomes null if the bundle, the playlist or the track list extra is
            // missing. The menu is shown in every case.
            playlistInfo = if (playlist == null)
                null
            else
                bundle?.getParcelableArrayList<Track>(EXTRA_TRACKS)?.let { PlaylistInfo(playlist, it) }

            showPlaylistMenu.value = true
        }
    }

    // Registration comes after the receivers are created
    init {
        val filter = IntentFilter ()
        filter.addAction ("ACTION_SHOW_PLAYLIST_MENU")
        bm.registerReceiver (showPlaylistMenuReceiver, filter)

        val getPlaylistInfoFilter = IntentFilter ()
        getPlaylistInfoFilter.addAction (ACTION_GET_PLAYLIST_INFO)
        bm.registerReceiver (getPlaylistReceiver, getPlaylistInfoFilter)
    }

    companion object {
        /**
         * Keys for the info broadcast only. The show-menu action and the playlist extra key are
         * literal strings.
         */
        private const val ACTION_GET_PLAYLIST_INFO = "ACTION_GET_PLAYLIST_INFO"
        private const val EXTRA_PLAYLISTINFO_BUNDLE = "EXTRA_PLAYLISTINFO_BUNDLE"
        private const val EXTRA_TRACKS = "EXTRA_TRACKS"
    }
}
