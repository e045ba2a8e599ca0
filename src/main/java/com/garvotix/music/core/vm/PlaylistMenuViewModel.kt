/*
 * Drives a context menu for one user playlist. A local broadcast carrying the playlist starts
 * loading, and the menu then reads the stored playlist to show its title, track count and tracks
 * and to run delete, rename, share, copy-link, visibility, shuffle and download actions. Results
 * and menu visibility reach the UI through single-shot live events. Every action reads the stored
 * playlist; when none is stored, an action posts false or does nothing. A coroutine that watches
 * the playlist's tracks in the database restarts each time a new playlist arrives.
 */
package com.garvotix.music.core.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.Utils
import com.garvotix.music.core.data.legacy.entity.IShare
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.Locale
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.Sharer
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.db.dao_api.UserPlaylistDaoApi
import com.garvotix.music.repository.api.UserPlaylistsApi
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

/**
 * The broadcast manager is used during construction, so it must be ready before this view model is
 * created.
 */
class PlaylistMenuViewModel(
    val app: Application,
    val bm: LocalBroadcastManager,
    val prefs: Prefs,
    val sharer: Sharer,
    val navigation: Navigation,
    private val downloader: Downloader,
    private val userPlaylistsApi: UserPlaylistsApi,
    internal val userPlaylistDaoApi: UserPlaylistDaoApi,
    private val tracksDaoApi: TracksDaoApi,
    private val iPlayer: IPlayer,
) : BaseViewModel(app) {

    /**
     * Posted true when a playlist has arrived and the menu should open; actions that close the
     * menu set it to false.
     */
    val showPlaylistMenu = SingleLiveEvent<Boolean>()
    /**
     * Carry the outcome of the last delete or rename request, which is also false when no playlist
     * was stored.
     */
    val deletePlaylistResult = SingleLiveEvent<Boolean>()
    val renamePlaylistResult = SingleLiveEvent<Boolean>()

    /**
     * Download flag that downloadClick reads to choose between removing tracks and downloading
     * them.
     */
    internal val _isPlaylistDownloaded = SingleLiveEvent<Boolean>()
    val isPlaylistDownloaded: LiveData<Boolean> = _isPlaylistDownloaded

    /**
     * Current playlist, null until a broadcast delivers one; each getter falls back to an empty
     * value while it is null.
     */
    internal var playlistInfo: UserPlaylist? = null

    /**
     * Handle of the running track observer, kept so a new observation can cancel the old one.
     */
    private var downloadObserverJob: Job? = null

    private val showPlaylistMenuReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the show-menu action is handled; any other action reaching this receiver is
            // ignored.
            when (intent.action) {
                "ACTION_SHOW_PLAYLIST_MENU" -> {
                    // The playlist is null when the extra is missing, and it is passed on
                    // unchanged.
                    val playlist =
                        intent.getParcelableExtra<UserPlaylist>("EXTRA_PLAYLIST")
                    loadDataAndShow(playlist)
                }
            }
        }
    }

    /**
     * Loading runs in a coroutine started by launchWithHandler, with a closure built from the
     * playlist and this view model.
     */
    private fun loadDataAndShow(playlist: UserPlaylist?) =
        launchWithHandler(PlaylistMenuViewModelLoadDataAndShowClosure(playlist, this))

    private val getPlaylistReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // playlistInfo is assigned before observerDownload because the observer reads it when
            // it starts.
            playlistInfo = intent.getParcelableExtra("EXTRA_PLAYLIST")
            observerDownload()
            showPlaylistMenu.postValue(true)
        }
    }

    init {
        val filter = IntentFilter()
        filter.addAction("ACTION_SHOW_PLAYLIST_MENU")
        bm.registerReceiver(showPlaylistMenuReceiver, filter)
    }

    override fun onCleared() {
        bm.unregisterReceiver(showPlaylistMenuReceiver)
        bm.unregisterReceiver(getPlaylistReceiver)
    }

    /**
     * Watches the database rows for the stored playlist's track ids with collectLatest, so each
     * new emission replaces unfinished handling of the previous one. With no playlist, the
     * coroutine ends at once.
     */
    internal fun observerDownload() = launchWithHandler {
        playlistInfo?.let {
            tracksDaoApi.getTracksByIdsFlow(
                tracksIds = it.tracks.map { track -> track.id }
            )
                .collectLatest(PlaylistMenuViewModelObserverDownloadClosure1x1x2(this@PlaylistMenuViewModel))
        }
    }.also { job ->
        downloadObserverJob?.cancel()
        // The previous job is cancelled before the new one is kept, so at most one observer runs;
        // two playlists arriving in a row leave only the second one observed.
        downloadObserverJob = job
    }

    fun getPlaylistTitle() = playlistInfo?.title ?: ""

    fun getCurrentPlaylist() = playlistInfo

    /**
     * Returns an empty string when no playlist is stored; otherwise it passes the track count, the
     * locale code and three string resources to Utils.skl.
     */
    fun getTracksCount(context: Context): String =
        playlistInfo?.let {
            val size = it.tracks.size
            val tracksS1 = context.getString(R.string.tracks_1)
            val tracksS2 = context.getString(R.string.tracks_2)
            val tracksS0 = context.getString(R.string.tracks_0)
            Utils.skl(size, Locale.currentCode, tracksS1, tracksS2, tracksS0, true)
        } ?: ""

    fun getTracks(): List<Track> = playlistInfo?.tracks ?: listOf()

    fun deletePlaylist() = launchWithHandler {
        // Without an id, the failure is posted and the coroutine returns before any request or
        // analytics event.
        val playlistId = playlistInfo?.id ?: run {
            deletePlaylistResult.postValue(false)
            return@launchWithHandler
        }

        val hasSuccess = userPlaylistsApi.deletePlaylist(playlistId)
        deletePlaylistResult.postValue(hasSuccess)

        // Logged after the result is posted, whether or not the deletion succeeded.
        Analytics.logEventToFirebase(
            FirebaseAnalyticEvent.PLAYLIST_DELETED,
            bundleOf(
                AnalyticsProperty.PROPERTY_PLAYLIST_NAME.type to playlistInfo?.title
            )
        )
    }

    fun renamePlaylist(newName: String) = launchWithHandler {
        val playlistId = playlistInfo?.id ?: run {
            renamePlaylistResult.postValue(false)
            return@launchWithHandler
        }

        val hasSuccess = userPlaylistsApi.editPlaylist(playlistId, newName)
        renamePlaylistResult.postValue(hasSuccess)
    }

    fun shareClick() {
        // The menu closes before sharing starts; the playlist is cast to IShare, so it must
        // implement that type.
        showPlaylistMenu.value = false
        playlistInfo?.let { sharer.share(it as IShare) }
    }

    /**
     * Определяем права доступа к редактированию плейлиста
     */
    fun canEditPlaylist(): Boolean =
        Auth.getUser() != null && playlistInfo != null &&
            Auth.getUser()?.userInfo?.guid == playlistInfo?.guid

    fun copyPlaylistLinkToClipboard(context: Context) {
        val clipData = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        // Nothing is copied when the playlist or its share link is null, or when the clipboard
        // service is unavailable.
        playlistInfo?.shareLink?.let {
            val clip = ClipData.newPlainText("Playlist link", it)
            clipData?.setPrimaryClip(clip)
        }
    }

    fun setPlaylistPublic() = launchWithHandler(PlaylistMenuViewModelSetPlaylistPublicClosure())

    fun setPlaylistPrivate() = launchWithHandler(PlaylistMenuViewModelSetPlaylistPrivateClosure())

    /**
     * If the player's current list has the same id, playback continues; otherwise playback of this
     * playlist is requested. Shuffle is set in both cases: with current list 7 and playlist 7,
     * only shuffle is set. A null current list counts as different.
     */
    fun shuffleClick() {
        playlistInfo?.let { plist ->
            val isSamePlaylistPlaying =
                iPlayer.currentPlayableListInfo().value?.id?.let { it == plist.id } ?: false
            if (!isSamePlaylistPlaying)
                navigation.playPlaylist(plist.id)

            iPlayer.setShuffleMode()
        }
    }

    fun downloadClick() {
        showPlaylistMenu.value = false
        // Null and false both count as not downloaded, so an unknown state starts a download.
        if (_isPlaylistDownloaded.value == true) {
            playlistInfo?.let { plist ->
                launchWithHandler {
                    downloader.removeTracks(
                        id = plist.id,
                        downloadType = 3,
                        trackIds = plist.tracks.map { it.id }
                    )
                }
            }
        } else {
            playlistInfo?.let { plist ->
                downloader.downloadTracks(
                    id = plist.id,
                    downloadType = 3,
                    tracks = plist.tracks
                )
            }
        }
    }

    fun hideMenu() {
        showPlaylistMenu.value = false
    }
}
