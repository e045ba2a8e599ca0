/*
 * Loads an artist's albums from ArtistApi one page at a time and exposes the latest page and a
 * loading flag as LiveData. Calls to loadAlbumsMore are serialized by a mutex, and each requests
 * the page after currentPage, then stores that page number and the page count from the response.
 */
package com.garvotix.music.artist.screens.artist_albums

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.album.model.Album
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.repository.api.ArtistApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ArtistAlbumsViewModel(
    val app: Application,
    val localBroadcastManager: LocalBroadcastManager,
    val prefs: Prefs,
    val navigation: Navigation,
    val artistApi: ArtistApi
) : BaseViewModel(app) {
    companion object {
        private const val kDefaultLoadMoreLimit = 10
    }

    private var currentPage = 0
    private var pagesCount = 0

    /**
     * Both counters start at 0, so this is already true before the first load.
     */
    val isLastPage
        get() = pagesCount == currentPage

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Exposes the same writable LiveData behind isLoading.
     */
    val isLoadingContent: MutableLiveData<Boolean>
        get() = _isLoading

    private val _albums = MutableLiveData<List<Album>>()
    val albums: LiveData<List<Album>> = _albums

    private val loadMutex = Mutex()

    fun loadAlbumsMore(artistId: Int): Job = launchWithHandler {
        loadMutex.withLock {
            _isLoading.postValue(true)
            var page = currentPage
            // pagesCount is never negative unless the response makes it so, so normally
            // currentPage 2 requests page 3.
            if (pagesCount >= 0) {
                page++
            }
            try {
                val response = artistApi.getAllAlbums(
                    artistId = artistId,
                    page = page,
                    limit = kDefaultLoadMoreLimit
                )
                // Updated only after a successful call, so a thrown request leaves currentPage
                // unchanged.
                currentPage = page
                pagesCount = response.second.toInt()
                // Replaces the list with this page only, and a null list becomes empty.
                _albums.postValue(response.first ?: emptyList())
            } finally {
                // Clears the flag even when the request throws.
                _isLoading.postValue(false)
            }
        }
    }
}
