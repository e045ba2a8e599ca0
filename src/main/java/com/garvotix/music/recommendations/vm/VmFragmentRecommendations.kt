/*
 * Holds the recommendations list and answers local broadcasts from its carousels. The receiver is
 * registered when the view model is created and unregistered in onCleared. A refresh fetches all
 * showcases and builds the list: the genre choice card first, then a fat divider before each
 * showcase. Loading more pages, whether by broadcast or by the getMore calls, fetches one showcase
 * page, gives it the id of the matching showcase already shown, and publishes it through
 * dataToShowMore. SHOW_MORE_RECOMMENDATIONS looks up the showcase by slug in the last loaded list.
 */
package com.garvotix.music.recommendations.vm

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
import com.garvotix.music.core.adapter.FatDividerMultiAdapter
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.entity.ShowCase
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.logging.logError
import com.garvotix.music.recommendations.adapter.RecommendationsSelectGenresMultiAdapter
import com.garvotix.music.recommendations.data.ShowCaseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The recommendations: the showcases of the main list, the more pages of one showcase (asked by the
 * carousels with GIVE_ME_MORE and by the "more" screen), and the showcase that the "more" screen opens with.
 */
class VmFragmentRecommendations(app: Application) : AndroidViewModel(app), KoinComponent {

    companion object {
        /**
         * The first three names are broadcast actions. The EXTRA names are the intent extras those
         * actions carry.
         */
        const val GIVE_ME_MORE = "GIVE_ME_MORE"
        const val SHOW_MORE_RECOMMENDATIONS = "SHOW_MORE_RECOMMENDATIONS"
        const val ACTION_REFRESH_RECOMMENDATIONS = "ACTION_REFRESH_RECOMMENDATIONS"
        const val EXTRA_SHOW_MORE_SLUG = "EXTRA_SHOW_MORE_SLUG"
        const val EXTRA_SHOW_MORE_PAGE = "EXTRA_SHOW_MORE_PAGE"
        const val EXTRA_SHOW_MORE_IS_ALBUM = "EXTRA_SHOW_MORE_IS_ALBUM"
        const val EXTRA_SHOW_MORE_GENRE = "EXTRA_SHOW_MORE_GENRE"
    }

    private val bm: LocalBroadcastManager by inject()
    private val playerHelper: PlayerHelper by inject()

    private val _items = MutableLiveData<List<Any>>(emptyList())
    val items: LiveData<List<Any>> = _items

    /** A loaded page of a showcase; null once shown. */
    val dataToShowMore = MutableLiveData<ShowCaseData?>()

    /** The showcase the "more" screen opens with. */
    val initialDataToShowMore = MutableLiveData<ShowCase?>()

    val isRefreshing = MutableLiveData(false)

    private var showCases: List<ShowCase> = emptyList()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                GIVE_ME_MORE -> {
                    // A GIVE_ME_MORE intent without a slug is ignored. A missing page defaults to
                    // 1, and a missing genre defaults to 0, which matches a showcase of any genre.
                    val slug = intent.getStringExtra(EXTRA_SHOW_MORE_SLUG) ?: return
                    val page = intent.getIntExtra(EXTRA_SHOW_MORE_PAGE, 1)
                    loadMore(slug, intent.getIntExtra(EXTRA_SHOW_MORE_GENRE, 0), page)
                }
                SHOW_MORE_RECOMMENDATIONS -> {
                    val slug = intent.getStringExtra(EXTRA_SHOW_MORE_SLUG)
                    // An unknown or missing slug sets null.
                    initialDataToShowMore.value = showCases.firstOrNull { it.slug == slug }
                }
                ACTION_REFRESH_RECOMMENDATIONS -> refresh(forceRefresh = true)
            }
        }
    }

    init {
        bm.registerReceiver(receiver, IntentFilter().apply {
            addAction(GIVE_ME_MORE)
            addAction(SHOW_MORE_RECOMMENDATIONS)
            addAction(ACTION_REFRESH_RECOMMENDATIONS)
        })
        refresh(forceRefresh = false)
    }

    override fun onCleared() {
        super.onCleared()
        bm.unregisterReceiver(receiver)
    }

    /** Loads the showcases again; without [forceRefresh], only when none are loaded yet. */
    fun refresh(forceRefresh: Boolean) {
        // Reads as (not forced and already loaded) or refreshing. A forced refresh still returns
        // while another one is running.
        if (!forceRefresh && showCases.isNotEmpty() || isRefreshing.value == true) return
        isRefreshing.value = true
        viewModelScope.launch {
            try {
                showCases = withContext(Dispatchers.IO) { API.getShowCases() }
                _items.value = buildItems(showCases)
            } catch (e: Exception) {
                // On failure the previous items and showcases are kept. The finally block always
                // clears isRefreshing.
                logError(e)
            } finally {
                isRefreshing.value = false
            }
        }
    }

    /**
     * With two showcases the list is [SelectGenres, FAT, showcase 1, FAT, showcase 2], so n
     * showcases give 1 + 2n items.
     */
    private fun buildItems(showCases: List<ShowCase>): List<Any> {
        val list = ArrayList<Any>()
        list.add(RecommendationsSelectGenresMultiAdapter.SelectGenres)
        showCases.forEach {
            list.add(FatDividerMultiAdapter.Divider.FAT)
            list.add(ShowCaseData(it))
        }
        return list
    }

    fun play(tracks: List<Track>, track: Track) {
        // A track missing from tracks gives index -1, which is raised to 0, so playback starts at
        // the first track.
        playerHelper.playGeneric(tracks, tracks.indexOf(track).coerceAtLeast(0))
    }

    /**
     * getMore and getMorePopularAlbums pass genre 0, which matches a showcase of any genre; the
     * two genre calls pass their categoryId through.
     */
    fun getMore(slug: String, page: Int) = loadMore(slug, 0, page)

    fun getMorePopularAlbums(slug: String, page: Int) = loadMore(slug, 0, page)

    fun getMoreAlbumsByGenre(slug: String, categoryId: Int, page: Int) = loadMore(slug, categoryId, page)

    fun getMorePopularByGenre(slug: String, categoryId: Int, page: Int) = loadMore(slug, categoryId, page)

    private fun loadMore(slug: String, categoryId: Int, page: Int) {
        viewModelScope.launch {
            try {
                // A null page ends the load silently. Each call runs in its own coroutine, so
                // answers may arrive out of order.
                val showCase = withContext(Dispatchers.IO) { API.getShowCasePage(slug, categoryId, page) } ?: return@launch
                // The page belongs to the showcase already shown under this slug (and genre)
                showCases.firstOrNull { it.slug == slug && (categoryId == 0 || it.categoryId == categoryId) }?.let {
                    // The shown showcase's id is written into the fetched page object itself. With
                    // no match, the page keeps the id the service gave it.
                    showCase.id = it.id
                }
                dataToShowMore.value = ShowCaseData(showCase)
            } catch (e: Exception) {
                logError(e)
            }
        }
    }
}
