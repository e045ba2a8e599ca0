/*
 * Fetches up to ten recent tracks from the search API into historyTrack. It passes play, download
 * and menu actions on to the player, the downloader and navigation.
 */
package com.garvotix.music.core.standalone.fragments.search.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.SearchApi
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.launch

/**
 * The search screen's recently listened tracks, shown while nothing is typed: their list, playing, download and menu.
 */
class StandaloneSearchViewModel(
    application: Application,
    private val searchApi: SearchApi,
    private val playerHelper: PlayerHelper,
    private val navigation: Navigation,
    private val downloader: Downloader,
) : AndroidViewModel(application) {

    private val _historyTrack = MutableLiveData<List<Track>>()
    val historyTrack: LiveData<List<Track>> = _historyTrack

    fun loadTrackHistory() {
        viewModelScope.launch {
            try {
                // On failure the error is only logged, and historyTrack keeps its previous value.
                _historyTrack.value = searchApi.getTrackHistory(HISTORY_LIMIT)
            } catch (e: Exception) {
                logError(e)
            }
        }
    }

    fun play(track: Track) {
        // Plays the whole history starting at the tapped track. If the history is empty, the track
        // plays alone. An id not found in the list gives -1, which is clamped to 0.
        val tracks = _historyTrack.value.orEmpty().ifEmpty { listOf(track) }
        playerHelper.playGeneric(tracks, tracks.indexOfFirst { it.id == track.id }.coerceAtLeast(0), ListInfo.Type.RECENTLY_LISTENED)
    }

    fun download(track: Track) {
        // Launched in viewModelScope, so the work is tied to this view model's lifetime.
        viewModelScope.launch { downloader.removeOrDownload(track) }
    }

    fun showTrackMenu(track: Track) {
        navigation.showTrackMenu(track, null)
    }

    companion object {
        private const val HISTORY_LIMIT = 10
    }
}
