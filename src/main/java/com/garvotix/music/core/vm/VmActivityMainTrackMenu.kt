/*
 * A view model for a per-track context menu. A local broadcast carrying a track bundle stores the
 * track and its parent playlist, publishes the parent type through showTrackMenu to open the menu,
 * and recomputes whether the track can be downloaded on its own. Every click handler first sets
 * showTrackMenu to UNKNOWN to close the menu. All of them except cancelMenuClick then return early
 * if no track has arrived yet. Database work runs on the IO dispatcher inside uiScope coroutines,
 * and results are set back on the main thread. The receiver is registered in init and unregistered
 * in onCleared.
 */
package com.garvotix.music.core.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.data.ApiResultCode
import com.garvotix.music.core.data.TrackHolderParentType
import com.garvotix.music.core.data.legacy.LikesAndPlaylistsSyncService
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.SyncService
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.data.legacy.entity.Playlist
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.LocalStorageUtils
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.Sharer
import com.garvotix.music.core.util.SingleLiveEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VmActivityMainTrackMenu(
    val app: Application,
    val bm: LocalBroadcastManager,
    val prefs: Prefs,
    val sharer: Sharer,
    val navigation: Navigation,
    val downloader: Downloader,
    val localStorageUtils: LocalStorageUtils
) : AndroidViewModel(app) {

    /**
     * Only the receiver assigns this, so the isInitialized guards keep menu actions from throwing
     * UninitializedPropertyAccessException before the first broadcast.
     */
    lateinit var track: Track
    /**
     * Observers open the menu for a parent type; setting UNKNOWN is how the handlers signal it to
     * close.
     */
    val showTrackMenu = SingleLiveEvent<TrackHolderParentType>()
    var parentPlaylist: Playlist? = null
    val deleteTrackFromPlaylistResultCode = SingleLiveEvent<ApiResultCode>()
    val canBeDownloadedSeparately: LiveData<Boolean>
        get() = _canBeDownloadedSeparately
    /**
     * Mutable backing value, exposed read-only through canBeDownloadedSeparately.
     */
    internal val _canBeDownloadedSeparately = MutableLiveData<Boolean>()
    private val uiDispatcher: CoroutineDispatcher = Dispatchers.Main
    internal val bgDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val uiScope = CoroutineScope(Dispatchers.Main)

    // Receives the track (with its parent type and playlist) for which the menu should be shown
    private var showTrackMenuReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) return
            when (intent.action) {
                "ACTION_SHOW_TRACK_MENU" -> {
                    val b = intent.getBundleExtra("EXTRA_TRACK_BUNDLE") ?: return
                    // A missing parent type or track makes its cast throw, while a missing parent
                    // playlist simply becomes null.
                    val type = b.get("EXTRA_TRACK_PARENT_TYPE") as TrackHolderParentType
                    track = b.get("EXTRA_TRACK") as Track
                    parentPlaylist = b.get("EXTRA_TRACK_PARENT_PLAYLIST") as Playlist?
                    showTrackMenu.value = type
                    // Runs after track is assigned, because the refresh coroutine reads track for
                    // its local-file check.
                    refreshCanBeDownloadedSeparately(track.id)
                }
            }
        }
    }


    init {
        val intentFilter =
            IntentFilter().apply { addAction("ACTION_SHOW_TRACK_MENU") }

        bm.registerReceiver(showTrackMenuReceiver, intentFilter)
    }


    override fun onCleared() {
        bm.unregisterReceiver(showTrackMenuReceiver)
    }

    fun likeClick(): Job = uiScope.launch {
        showTrackMenu.value = TrackHolderParentType.UNKNOWN
        // The guard comes after the close, so the menu closes even when no track is set.
        if (!this@VmActivityMainTrackMenu::track.isInitialized) return@launch
        withContext(bgDispatcher) {
            // Toggles the like: a liked track is unliked by id, otherwise the full track entity is
            // stored as liked.
            if (DB.instance().isTrackLiked(track.id)) DB.instance().unlikeTrack(track.id)
            else DB.instance().likeTrack(track)
        }
    }

    fun isTrackLiked(): Boolean {
        if (!this::track.isInitialized) return false
        // Queries the database on the calling thread.
        return DB.instance().isTrackLiked(track.id)
    }

    fun isTrackLoaded(): Boolean {
        if (!this::track.isInitialized) return false
        // Counts as loaded when a track download record exists or a local file is found.
        return DB.instance().hasDownload(Download.TYPE_TRACK, track.id) || track.findLocalFile() != null
    }

    fun cancelMenuClick() {
        showTrackMenu.value = TrackHolderParentType.UNKNOWN
    }

    fun shareClick() {
        showTrackMenu.value = TrackHolderParentType.UNKNOWN
        if (!this::track.isInitialized) return
        sharer.share(track)
    }

    fun gotoalbumClick() {
        showTrackMenu.value = TrackHolderParentType.UNKNOWN
        if (!this::track.isInitialized) return
        val album = track.album
        if (album == null) {
            // With no album object, navigation gets the albumId and the track id instead of an
            // album id.
            gotoAlbumDelayed()
        } else {
            navigation.showAlbum(album.id)
        }
    }

    private fun gotoAlbumDelayed(): Job =
        uiScope.launch { navigation.showAlbum(track.albumId, track.id) }

    fun gotoartistClick() {
        showTrackMenu.value = TrackHolderParentType.UNKNOWN
        if (!this::track.isInitialized) return
        // An empty peoples list means no navigation happens.
        if (track.peoples.isNotEmpty()) {
            navigation.showArtistFromPlayer(track.peoples.map { Artist(it.id, it.name, it.cover) })
        }
    }

    fun addtoplaylistClick() {
        showTrackMenu.value = TrackHolderParentType.UNKNOWN
        if (!this::track.isInitialized) return
        // Converts the stored entity into the other Track model. The local flag comes from
        // findLocalFile, and the remaining fields are an empty string or null.
        navigation.showAddToPlaylistMenu(com.garvotix.music.track.model.Track(
            track.id, track.name, track.cover, track.peoples.map { Artist(it.id, it.name, it.cover) }, "", track.albumId,
            track.findLocalFile() != null, null, null, null, track.hasLyrics, null
        ))
    }

    fun removeFromPlaylistClick(playlist: Playlist): Job = uiScope.launch {
        showTrackMenu.value = TrackHolderParentType.UNKNOWN
        if (!this@VmActivityMainTrackMenu::track.isInitialized) return@launch
        val result = withContext(bgDispatcher) {
            DB.instance().deleteTracksFromPlaylist(arrayListOf(track.id), playlist.id)
            // The block yields SUCCESS once the deletion returns, so both sync services start
            // before the result is published.
            ApiResultCode.SUCCESS
        }
        if (result == ApiResultCode.SUCCESS) {
            LikesAndPlaylistsSyncService.startSync(app)
            SyncService.startSync(app)
        }
        deleteTrackFromPlaylistResultCode.value = result
    }

    fun downloadClick() {
        showTrackMenu.value = TrackHolderParentType.UNKNOWN
        if (!this::track.isInitialized) return
        // The track id serves as both the download key and the only entry of the track list.
        uiScope.launch { downloader.removeOrDownload(track.id, Download.TYPE_TRACK, listOf(track.id)) }
    }

    /**
     * Lets callers test for a track without risking the lateinit exception.
     */
    fun getInitializedTrack(): Track? {
        if (!this::track.isInitialized) return null
        return track
    }

    private fun refreshCanBeDownloadedSeparately(trackId: Int): Job =
        uiScope.launch {
            _canBeDownloadedSeparately.value = withContext(bgDispatcher) {
                // True only when there is neither a download record nor a local file, the reverse
                // of isTrackLoaded. It reads the current track field, not the trackId parameter,
                // for the file check.
                !DB.instance().hasDownload(Download.TYPE_TRACK, trackId) && track.findLocalFile() == null
            }
        }

}
