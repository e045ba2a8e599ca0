/*
 * Holds the search state of the older screens. waitInputText turns typing into a goSearch signal
 * after a pause. getSuggest fetches three suggestions, search fetches a 20-item result, and
 * searchMore pages through one content kind of the last query. Each request kind keeps its own
 * Job, and starting a new request cancels the previous one of that kind, so only the latest answer
 * reaches its LiveData. Suggestions are only requested while networkMode is CONNECTED; a
 * local-broadcast receiver registered in init keeps that value current, and onCleared unregisters
 * it.
 */
package com.garvotix.music.search.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.core.data.DataType
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.entity.searchEntities.StandaloneSearchResult
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.SearchApi
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The search of the older screens: suggestions while the user types (after a pause), the full search,
 * the "more" pages of one kind of content, and the network mode the screens show.
 */
class VmFragmentSearch(app: Application) : AndroidViewModel(app), KoinComponent {

    /**
     * UNKNOWN is only the starting value; updateNetworkMode replaces it already in init.
     */
    enum class NetworkMode { UNKNOWN, CONNECTED, DISCONNECTED, OFFLINE_MODE }

    private val searchApi: SearchApi by inject()
    private val player: IPlayer by inject()
    private val downloader: Downloader by inject()
    private val navigation: Navigation by inject()
    private val networkUtils: NetworkUtils by inject()
    private val prefs: Prefs by inject()
    private val bm: LocalBroadcastManager by inject()

    val networkMode = MutableLiveData(NetworkMode.UNKNOWN)
    val goSearch = MutableLiveData<Unit>()
    val searchIsRunningLive = MutableLiveData(false)
    val searchResults = MutableLiveData<StandaloneSearchResult?>()
    /** The suggestions and the text they were asked for. */
    val searchSuggest = MutableLiveData<Pair<StandaloneSearchResult?, String>>()

    /**
     * Holds every page searchMore has loaded since the last reset at offset 0 or 1.
     * searchMoreNewResults carries only the latest page.
     */
    var previousSearchMoreResults = StandaloneSearchResult()
        private set
    private val _searchMoreNewResults = MutableLiveData<StandaloneSearchResult?>()
    val searchMoreNewResults: LiveData<StandaloneSearchResult?> = _searchMoreNewResults
    val searchMoreIsRunningLive = MutableLiveData(false)

    /**
     * Both queries are recorded even when they are blank or not sent, so searchMore can fall back
     * from one to the other.
     */
    private var lastSearchQuery = ""
    private var lastSuggestQuery = ""
    private var waitJob: Job? = null
    private var suggestJob: Job? = null
    private var searchJob: Job? = null
    private var searchMoreJob: Job? = null

    /**
     * The intent's action is not read. Any of the three registered actions makes the receiver
     * recompute the mode from networkUtils and prefs.
     */
    private val connectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = updateNetworkMode()
    }

    init {
        // The receiver stays registered for the view model's whole lifetime, until onCleared.
        bm.registerReceiver(connectionReceiver, IntentFilter().apply {
            addAction("ACTION_CONNECTED")
            addAction("ACTION_DISCONNECTED")
            addAction(Prefs.ONLINE_OFFLINE_CHANGED)
        })
        updateNetworkMode()
    }

    private fun updateNetworkMode() {
        // Lost connectivity takes precedence over the offline preference: a device that is
        // disconnected with offline mode on reports DISCONNECTED.
        networkMode.value = when {
            !networkUtils.isConnected -> NetworkMode.DISCONNECTED
            prefs.isOffline -> NetworkMode.OFFLINE_MODE
            else -> NetworkMode.CONNECTED
        }
    }

    fun lastSearchQuery(): String = lastSearchQuery

    fun lastSuggestQuery(): String = lastSuggestQuery

    /** The text changed: ask for suggestions once the user pauses. */
    fun waitInputText() {
        // Cancelling the previous timer restarts the 500 ms wait on every call. For example, calls
        // at 0 ms and 300 ms produce a single goSearch, at 800 ms.
        waitJob?.cancel()
        waitJob = viewModelScope.launch {
            delay(INPUT_PAUSE_MS)
            goSearch.value = Unit
        }
    }

    fun getSuggest(text: String) {
        lastSuggestQuery = text
        // The old request is cancelled before the checks below. So blank text or a lost connection
        // also stops an earlier suggestion answer from arriving.
        suggestJob?.cancel()
        if (text.isBlank() || networkMode.value != NetworkMode.CONNECTED) return
        suggestJob = viewModelScope.launch {
            try {
                // Asks for page 1 with three items and all three content flags set to "1".
                val result = searchApi.search(text, 1, SUGGEST_LIMIT, INCLUDED, INCLUDED, INCLUDED)
                searchSuggest.value = result to text
            } catch (e: Exception) {
                logError(e)
                // On failure the observer still receives the text, paired with null results.
                searchSuggest.value = null to text
            }
        }
    }

    fun search(text: String) {
        lastSearchQuery = text
        // Blank text is remembered as the last query, but any search already running keeps going.
        if (text.isBlank()) return
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            searchIsRunningLive.value = true
            try {
                searchResults.value = searchApi.search(text, 1, SEARCH_LIMIT, INCLUDED, INCLUDED, INCLUDED)
            } catch (e: Exception) {
                // Rethrowing lets a search replaced by a newer one end as cancelled instead of
                // posting null results.
                if (e is CancellationException) throw e
                logError(e)
                searchResults.value = null
            } finally {
                // A cancelled job skips this step. By that time the newer search has set the flag
                // to true, and clearing it here would hide that search's progress.
                if (isActive) searchIsRunningLive.value = false
            }
        }
    }

    /** The next page of one kind of content for the last search; [offset] is the count already shown. */
    fun searchMore(offset: Int, contentType: DataType) {
        // Offset 0 or 1 starts a fresh listing, so results kept from an earlier listing are
        // dropped before the load.
        if (offset <= 1) {
            previousSearchMoreResults = StandaloneSearchResult()
        }
        // Uses the suggestion text when no full search has been run. If both are blank, nothing is
        // loaded.
        val query = lastSearchQuery.ifBlank { lastSuggestQuery }
        if (query.isBlank()) return
        searchMoreJob?.cancel()
        searchMoreJob = viewModelScope.launch {
            searchMoreIsRunningLive.value = true
            try {
                // Integer division maps the count already shown to a 1-based page of 20: offset 0
                // gives page 1, 20 gives page 2, and 39 still gives page 2.
                val page = offset / SEARCH_MORE_LIMIT + 1
                // Only the flag matching contentType is "1". A type other than artist, album or
                // track sends three "0" flags.
                val result = searchApi.search(
                    query, page, SEARCH_MORE_LIMIT,
                    flag(contentType == DataType.ARTIST), flag(contentType == DataType.ALBUM), flag(contentType == DataType.TRACK)
                )
                previousSearchMoreResults.add(result)
                _searchMoreNewResults.value = result
            } catch (e: Exception) {
                logError(e)
            } finally {
                searchMoreIsRunningLive.value = false
            }
        }
    }

    fun playTracks(track: Track, listType: ListInfo.Type, tracks: List<IPlayable>) {
        // With an empty list the tapped track plays alone. If the track is not in the list,
        // indexOfFirst gives -1, and coercing it starts playback at position 0.
        val playlist = tracks.ifEmpty { listOf(track) }
        val position = playlist.indexOfFirst { it.id == track.id }.coerceAtLeast(0)
        player.play(playlist, position, ListInfo(null, emptyMap(), listType, null))
    }

    fun download(track: Track) {
        // The call runs in viewModelScope, so it is cancelled if the view model is cleared first.
        viewModelScope.launch { downloader.removeOrDownload(track) }
    }

    fun showTrackMenu(track: Track) {
        navigation.showTrackMenu(track, null)
    }

    override fun onCleared() {
        bm.unregisterReceiver(connectionReceiver)
    }

    /**
     * The search API takes each content flag as the string "1" or "0".
     */
    private fun flag(included: Boolean) = if (included) INCLUDED else EXCLUDED

    companion object {
        private const val INPUT_PAUSE_MS = 500L
        private const val SUGGEST_LIMIT = 3
        private const val SEARCH_LIMIT = 20
        private const val SEARCH_MORE_LIMIT = 20
        private const val INCLUDED = "1"
        private const val EXCLUDED = "0"
    }
}
