/*
 * Binds showcases with at least one track as a horizontal carousel of track pages, each page
 * holding up to TRACKS_PER_PAGE tracks. For each new showcase instance the holder splits the
 * tracks into pages once and builds an inner adapter over them. Each page holder gets the whole
 * track list, its own page, and whether it is the last page. A more button, shown unless pages is
 * 0, broadcasts SHOW_MORE_RECOMMENDATIONS with the showcase slug.
 */
package com.garvotix.music.recommendations.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.data.legacy.entity.ShowCase
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.recommendations.data.ShowCaseData
import com.garvotix.music.recommendations.holder.RecommendationsTracksPageHolder
import com.garvotix.music.recommendations.vm.VmFragmentRecommendations
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A tracks' showcase of the recommendations: a carousel of pages of tracks, TRACKS_PER_PAGE each.
 */
class RecommendationsTracksMultiAdapter : MultiAdapter.Adapter<RecommendationsTracksMultiAdapter.Holder, ShowCaseData> {

    companion object {
        /**
         * Tracks on each page of the carousel. Only the last page may hold fewer.
         */
        private const val TRACKS_PER_PAGE = 4
    }

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_recommendations_albums_small, parent, false)
    ), KoinComponent {

        private val bm: LocalBroadcastManager by inject()
        private val recycler = itemView.findViewById<RecyclerView>(R.id.recycler)
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val moreButton = itemView.findViewById<View>(R.id.more_button)
        private var showCase: ShowCase? = null

        init {
            recycler.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        }

        fun setShowCase(showCase: ShowCase) {
            if (this.showCase === showCase) return
            this.showCase = showCase
            title.text = showCase.title
            // The tracks are copied, and the pages are cut from that copy. With 10 tracks, the
            // chunks hold 4, 4 and 2 tracks, so itemCount is 3.
            val allTracks = ArrayList(showCase.tracks)
            val pages = allTracks.chunked(TRACKS_PER_PAGE)
            recycler.adapter = object : RecyclerView.Adapter<RecommendationsTracksPageHolder>() {
                override fun getItemCount() = pages.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecommendationsTracksPageHolder(parent)

                override fun onBindViewHolder(holder: RecommendationsTracksPageHolder, position: Int) {
                    // Only position pages.size - 1 is flagged as last: with 3 pages, position 2.
                    holder.bindData(allTracks, ArrayList<Track>(pages[position]), position == pages.size - 1)
                }
            }
            // A showcase whose pages is 0 gets no more button.
            moreButton.visibility = if (showCase.pages == 0) View.GONE else View.VISIBLE
            moreButton.setOnClickListener {
                bm.sendBroadcast(Intent(VmFragmentRecommendations.SHOW_MORE_RECOMMENDATIONS)
                    .putExtra(VmFragmentRecommendations.EXTRA_SHOW_MORE_SLUG, showCase.slug))
            }
        }
    }

    /**
     * Matches any showcase with tracks. Whether an albums adapter claims one first depends on the
     * order the MultiAdapter asks its adapters.
     */
    override fun isAdapterForObject(`object`: Any) =
        `object` is ShowCaseData && `object`.showCase?.tracks?.isNotEmpty() == true

    override fun createViewHolder(parent: ViewGroup) = Holder(parent)

    override fun bindViewHolder(holder: Holder, `object`: ShowCaseData) {
        `object`.showCase?.let { holder.setShowCase(it) }
    }

    override fun addData(`object`: ShowCaseData) {}

    override fun getSpanSize(`object`: ShowCaseData, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    override fun isClickable(`object`: ShowCaseData) = false

    override fun onItemClick(`object`: ShowCaseData) {}
}
