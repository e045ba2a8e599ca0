/*
 * Shows one showcase as a titled horizontal album carousel with a "more" button, and loads further
 * pages as the user scrolls. setItems binds a showcase and installs a scroll listener that
 * broadcasts a next-page request through LocalBroadcastManager once the last album is visible.
 * addData appends the albums from a delivered page and counts that page as received. The requested
 * and received page counters allow only one request in flight, and noMoreAlbums stops requests
 * after an empty page or when the showcase reports zero pages.
 */
package com.garvotix.music.recommendations.holder

import android.content.Intent
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvotix.music.R
import com.garvotix.music.core.adapter.AlbumCarouselSmallAdapter
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.core.util.InternetModeUtils
import com.garvotix.music.core.util.ThemeUtils
import com.garvotix.music.recommendations.data.ShowCaseData
import com.garvotix.music.recommendations.vm.VmFragmentRecommendations

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RecommendationsAlbumsSmallHolder(parent: ViewGroup) 
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recommendations_albums_small, parent, false)), KoinComponent {

    private val recycler = itemView.findViewById<RecyclerView>(kz.meltetra.music.R.id.recycler)
    private val title = itemView.findViewById<TextView>(pro.userx.R.id.title)
    private val sliderAdapter = AlbumCarouselSmallAdapter()
    private val layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
    private val moreButton = itemView.findViewById<View>(R.id.more_button)
    private val bm: LocalBroadcastManager by inject()
    private val themeUtils: ThemeUtils by inject()
    private val internetModeUtils: InternetModeUtils by inject()

    /**
     * A value of -1 means nothing is bound. addData also resets it to -1 after appending, so the
     * next setItems call rebinds even the same showcase, replacing the items and resetting the
     * page counters.
     */
    private var currentShowCaseHash = -1
    private var showCasePageReceived = 0
    /**
     * When this equals showCasePageReceived, no page request is pending.
     */
    private var showCasePageRequested = 0
    private var noMoreAlbums = false

    init {
        recycler.layoutManager = layoutManager
        recycler.addItemDecoration(AlbumCarouselSmallAdapter.itemDecoration)
        itemView.findViewById<ImageView>(R.id.right_arrow_image).setColorFilter(
                themeUtils.getColor(parent.context, R.attr.arrow_color),
                PorterDuff.Mode.SRC_ATOP)
    }

    fun setItems(showCaseData: ShowCaseData) {
        val showCase = showCaseData.showCase ?: return
        val hash = showCase.hashCode()
        // Same showcase is already bound
        if (currentShowCaseHash == hash) {
            return
        }
        noMoreAlbums = false
        title.text = showCase.title
        recycler.invalidateItemDecorations()
        sliderAdapter.items.clear()
        // albums is force-unwrapped, so a showcase without an album list throws here.
        sliderAdapter.items.addAll(showCase.albums!!)
        recycler.adapter = sliderAdapter

        currentShowCaseHash = hash

        showCasePageReceived = 1
        showCasePageRequested = 1

        recycler.scrollToPosition(0)
        // Removes listeners left over from an earlier binding of this recycled holder, which would
        // otherwise request pages for the old showcase.
        recycler.clearOnScrollListeners()
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dx > 0) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    if (layoutManager != null && layoutManager.findLastVisibleItemPosition() + 1 == sliderAdapter.itemCount) {
                        // Example: after page 2 is requested, requested=2 and received=1, so
                        // further scrolling returns here until addData raises received to 2.
                        if (noMoreAlbums || showCasePageRequested != showCasePageReceived) {
                            return
                        }

                        ++showCasePageRequested

                        val intent = Intent(VmFragmentRecommendations.GIVE_ME_MORE)
                        intent.putExtra(VmFragmentRecommendations.EXTRA_SHOW_MORE_SLUG, showCase.slug)
                        intent.putExtra(VmFragmentRecommendations.EXTRA_SHOW_MORE_PAGE, showCasePageRequested)
                        intent.putExtra(VmFragmentRecommendations.EXTRA_SHOW_MORE_IS_ALBUM, true)
                        intent.putExtra(VmFragmentRecommendations.EXTRA_SHOW_MORE_GENRE, showCase.categoryId)
                        bm.sendBroadcast(intent)
                    }
                }
            }
        })

        // Zero pages hides the button and also disables scroll loading through noMoreAlbums.
        if (showCase.pages == 0) {
            moreButton.visibility = View.GONE
            noMoreAlbums = true
        } else {
            moreButton.visibility = View.VISIBLE
            moreButton.setOnClickListener {
                // The broadcast is skipped when this check returns true.
                if (internetModeUtils.showInternetModeToastIfNeed()) {
                    return@setOnClickListener
                }
                val intent = Intent(VmFragmentRecommendations.SHOW_MORE_RECOMMENDATIONS)
                intent.putExtra(VmFragmentRecommendations.EXTRA_SHOW_MORE_SLUG, showCase.slug)
                bm.sendBroadcast(intent)
            }
        }
    }

    fun addData(showCaseData: ShowCaseData) {
        val showCase = showCaseData.showCase
        if (showCase == null) {
            return
        }

        val forAdd = ArrayList<Album>()
        forAdd.addAll(showCase.albums)
        // Removes albums already shown. This relies on Album equality, so a page that repeats
        // earlier albums adds nothing.
        forAdd.removeAll(sliderAdapter.items)

        if (forAdd.isEmpty()) {
            noMoreAlbums = true
        } else {
            val pos = sliderAdapter.itemCount
            sliderAdapter.items.addAll(forAdd)
            // Example: going from 10 to 14 items notifies an insertion at position 10 with a count
            // of 4.
            sliderAdapter.notifyItemRangeInserted(pos, sliderAdapter.itemCount - pos)
            currentShowCaseHash = -1
        }
        // The count rises in both branches, so the counters match again and the next scroll to the
        // end can request another page.
        showCasePageReceived++
    }
}
