/*
 * Drives the artist screen: loadArtist asks the backend for the artist card, then collects the
 * stored artist together with the downloaded track ids and posts the artist, its tracks marked as
 * downloaded or not, and its albums. Track updates are also split into one-index and whole-list
 * change events for the list UI. The play methods hand the current track list to the player tagged
 * with the artist's id and sysName.
 */
package com.garvotix.music.artist.screens.artist

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvotix.music.album.model.Album
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.db.dao_api.ArtistDaoApi
import com.garvotix.music.db.dao_api.DownloadDaoApi
import com.garvotix.music.repository.api.ArtistApi
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The artist screen: the artist (stored, refreshed from the backend), its popular tracks with their download state,
 * its albums; playing its tracks as the artist's list.
 */
class ArtistViewModel(app: Application) : BaseViewModel(app), KoinComponent {

    /**
     * LOADING while a load runs, ERROR only when the backend failed and nothing is stored, READY
     * after a stored artist arrives.
     */
    enum class State { LOADING, ERROR, READY }

    private val artistApi: ArtistApi by inject()
    private val artistDaoApi: ArtistDaoApi by inject()
    private val downloadDaoApi: DownloadDaoApi by inject()
    private val player: IPlayer by inject()
    private val downloader: Downloader by inject()
    private val navigation: Navigation by inject()

    private val _artist = MutableLiveData<Artist?>()
    val artist: LiveData<Artist?> = _artist

    private val _tracks = MutableLiveData<List<Track>>()
    val tracks: LiveData<List<Track>> = _tracks

    /** The whole list again, after several tracks changed. */
    private val _trackChange = MutableLiveData<List<Track>>()
    val trackChange: LiveData<List<Track>> = _trackChange

    /** The list again, after the one track at this index changed. */
    private val _trackChangeIndex = MutableLiveData<Pair<List<Track>, Int>>()
    val trackChangeIndex: LiveData<Pair<List<Track>, Int>> = _trackChangeIndex

    private val _albumsLite = MutableLiveData<List<Album>>()
    val albumsLite: LiveData<List<Album>> = _albumsLite

    private val _isLoading = MutableLiveData(true)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    /**
     * The running load, kept so a new loadArtist cancels the previous collection instead of
     * leaving two collectors posting.
     */
    private var loadJob: Job? = null

    fun loadArtist(artistId: Int) {
        loadJob?.cancel()
        _state.value = State.LOADING
        _isLoading.value = true
        loadJob = launchWithHandler {
            // The card's result is not used here; the screen shows only what the stored-artist
            // flow below emits.
            try {
                artistApi.getArtistCard(artistId)
            } catch (e: Exception) {
                // A failure counts as an error only when no artist is stored; with a stored one
                // the load goes on and shows it.
                if (artistDaoApi.getArtistById(artistId) == null) {
                    _state.postValue(State.ERROR)
                    _isLoading.postValue(false)
                    throw e
                }
            }
            // filterNotNull holds back until the artist is stored; combine re-runs the block
            // whenever the artist or the downloaded ids change, and the ids become a set for quick
            // lookups.
            artistDaoApi.getArtistByIdFlow(artistId).filterNotNull()
                .combine(downloadDaoApi.getDownloadIds()) { artist, downloadedIds -> artist to downloadedIds.orEmpty().toSet() }
                .collect { (artist, downloadedIds) ->
                    val newTracks = artist.tracks.orEmpty().map { it.copy(isDownloaded = it.id in downloadedIds) }
                    postTracks(newTracks)
                    _artist.postValue(artist)
                    _albumsLite.postValue(artist.albums.orEmpty())
                    _state.postValue(State.READY)
                    _isLoading.postValue(false)
                }
        }
    }

    /**
     * Splits an update by size and position: with the same size, e.g. old [a, b, c] and new [a,
     * b2, c], changed = [1] and one trackChangeIndex event follows; two or more differences give
     * trackChange; no earlier list or a size change only updates tracks.
     */
    private fun postTracks(newTracks: List<Track>) {
        val oldTracks = _tracks.value
        _tracks.postValue(newTracks)
        if (oldTracks == null || oldTracks.size != newTracks.size) return
        val changed = newTracks.indices.filter { newTracks[it] != oldTracks[it] }
        when (changed.size) {
            0 -> Unit
            1 -> _trackChangeIndex.postValue(newTracks to changed.first())
            else -> _trackChange.postValue(newTracks)
        }
    }

    fun play(track: Track) {
        val list = _tracks.value.orEmpty()
        // A track not in the list gives index -1, raised to 0; with an empty list the tapped track
        // is played alone.
        playFrom(list.indexOfFirst { it.id == track.id }.coerceAtLeast(0), list.ifEmpty { listOf(track) })
    }

    fun playAll() {
        playFrom(0, _tracks.value.orEmpty())
    }

    private fun playFrom(position: Int, list: List<Track>) {
        if (list.isEmpty()) return
        val artist = _artist.value
        // Before the artist is posted, its id and sysName go to the player as null.
        player.play(list, position, ListInfo(artist?.id, emptyMap(), ListInfo.Type.PEOPLE, artist?.sysName))
    }

    fun download(track: Track) = launchWithHandler { downloader.removeOrDownload(track) }

    fun showTrackMenu(track: Track) {
        navigation.showTrackMenu(track, null)
    }
}
