/*
 * Drives a user playlist screen. loadData cancels any earlier load, refreshes the playlist's
 * tracks from the backend, then collects the local playlist flow into playlist and state. Download
 * status has two sources: the count of downloaded tracks, turned into downloadedState, and the
 * WorkManager infos for the playlist's tag, which initDownloadWork must set up before works is
 * observed. Play and share do nothing while no playlist is loaded.
 */
package com.garvotix.music.playlist.vm

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkInfo
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.workmanager.InstanceWorkerManager
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.Sharer
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.db.dao_api.UserPlaylistDaoApi
import com.garvotix.music.repository.api.UserPlaylistsApi
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The user's playlist screen: the playlist (its tracks fetched from the backend into the local copy), its download
 * (the work tagged Download.getName(3, id)), playing, sharing and its menu.
 */
class PlaylistViewModel(app: Application) : BaseViewModel(app), KoinComponent {

    enum class State { LOADING, ERROR, READY, PLAYLIST_CLOSED }

    private val userPlaylistsApi: UserPlaylistsApi by inject()
    private val userPlaylistDaoApi: UserPlaylistDaoApi by inject()
    private val downloadDaoApi: DownloadDaoApi by inject()
    private val player: IPlayer by inject()
    private val downloader: Downloader by inject()
    private val navigation: Navigation by inject()
    private val sharer: Sharer by inject()
    private val instanceWorkerManager: InstanceWorkerManager by inject()

    private val _playlist = MutableLiveData<UserPlaylist?>()
    val playlist: LiveData<UserPlaylist?> = _playlist

    private val _state = MutableLiveData<State?>()
    val state: LiveData<State?> = _state

    val downloadedState = MutableLiveData<DownloadState>()

    /**
     * Starts as an empty placeholder. Observers attached before initDownloadWork keep watching
     * that placeholder, since the call replaces the reference, not its value.
     */
    var works: LiveData<List<WorkInfo>> = MutableLiveData(emptyList())
        private set

    private var loadJob: Job? = null

    fun initDownloadWork(playlistId: Int) {
        works = instanceWorkerManager.workManager.getWorkInfosByTagLiveData(Download.getName(PLAYLIST_TYPE, playlistId))
    }

    fun loadData(playlistId: Int) {
        // Cancelling the previous job stops its collect, so an older load stops posting into
        // playlist.
        loadJob?.cancel()
        _state.value = State.LOADING
        loadJob = launchWithHandler {
            // A failed backend fetch posts ERROR and rethrows, so the local flow is not collected
            // for that load.
            try {
                userPlaylistsApi.getAllTracksOfPlaylist(playlistId)
            } catch (e: Exception) {
                _state.postValue(State.ERROR)
                throw e
            }
            // Each emission posts the playlist and READY, so later database changes keep updating
            // the screen while the job runs.
            userPlaylistDaoApi.getPlaylistByIdFlow(playlistId).collect { playlist ->
                _playlist.postValue(playlist)
                _state.postValue(State.READY)
            }
        }
    }

    fun checkDownloadedTracks(tracks: List<Track>) = launchWithHandler {
        val ids = tracks.map { it.id }
        // Example: 4 tracks with 4 download records give OFFLINE_READY, and 3 of 4 give
        // ONLINE_ONLY. An empty list skips the query and also gives ONLINE_ONLY.
        val downloaded = if (ids.isEmpty()) 0 else downloadDaoApi.getCountDownloadTracks(ids)
        downloadedState.postValue(
            if (ids.isNotEmpty() && downloaded == ids.size) DownloadState.OFFLINE_READY else DownloadState.ONLINE_ONLY
        )
    }

    /** Downloads the playlist's tracks, or removes them when all are downloaded. */
    fun downloadAllClick(context: Context) {
        val playlist = _playlist.value ?: return
        if (downloadedState.value == DownloadState.OFFLINE_READY) {
            // Removal runs in the background, while the state flips to ONLINE_ONLY at once without
            // waiting for it.
            launchWithHandler { downloader.removeTracks(playlist.id, PLAYLIST_TYPE, playlist.tracks.map { it.id }) }
            downloadedState.value = DownloadState.ONLINE_ONLY
        } else {
            // Passes the same id and type pair that initDownloadWork builds its tag from.
            downloader.downloadTracks(playlist.id, PLAYLIST_TYPE, playlist.tracks)
        }
    }

    fun playPlaylist() {
        val playlist = _playlist.value ?: return
        playFrom(playlist, 0)
    }

    fun play(track: Track) {
        val playlist = _playlist.value ?: return
        // Matches by id, not by equality. A track that is not found gives -1, which becomes 0, so
        // playback starts from the top.
        playFrom(playlist, playlist.tracks.indexOfFirst { it.id == track.id }.coerceAtLeast(0))
    }

    private fun playFrom(playlist: UserPlaylist, position: Int) {
        // An empty playlist is never sent to the player.
        if (playlist.tracks.isEmpty()) return
        player.play(playlist.tracks, position, ListInfo(playlist.id, emptyMap(), ListInfo.Type.PLAYLIST, null))
    }

    fun download(track: Track) = launchWithHandler { downloader.removeOrDownload(track) }

    fun showTrackMenu(track: Track) {
        navigation.showTrackMenu(track, _playlist.value)
    }

    fun shareClick() {
        _playlist.value?.let { sharer.share(it) }
    }

    fun showMenuClick() {
        navigation.showPlaylistMenu(_playlist.value)
    }

    companion object {
        /**
         * Type code for playlists in download names and download requests.
         */
        private const val PLAYLIST_TYPE = 3
    }
}
