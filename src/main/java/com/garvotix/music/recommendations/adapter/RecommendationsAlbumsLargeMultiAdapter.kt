/*
 * Binds showcases that hold both albums and tracks as a horizontal carousel of large album cards,
 * each card given that album's tracks from the showcase. The holder builds a fresh inner adapter
 * for each new showcase instance and sizes covers from a measured large page layout. Its more
 * button broadcasts SHOW_MORE_RECOMMENDATIONS with the showcase slug, which
 * VmFragmentRecommendations turns into the showcase the more screen opens with. Each showcase
 * takes a whole grid row and ignores later pages, selection and clicks.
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
import com.garvotix.music.core.adapter.AlbumCarouselSmallAdapter
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.data.legacy.entity.ShowCase
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.holder.AlbumLargeHolder
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.recommendations.data.ShowCaseData
import com.garvotix.music.recommendations.vm.VmFragmentRecommendations
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * An albums' showcase that comes with the albums' tracks: a carousel of large album cards, each with its tracks.
 */
class RecommendationsAlbumsLargeMultiAdapter : MultiAdapter.Adapter<RecommendationsAlbumsLargeMultiAdapter.Holder, ShowCaseData> {

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_recommendations_albums_small, parent, false)
    ), KoinComponent {

        /**
         * Injected through Koin. It sends the more button's broadcast.
         */
        private val bm: LocalBroadcastManager by inject()
        private val recycler = itemView.findViewById<RecyclerView>(R.id.recycler)
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val moreButton = itemView.findViewById<View>(R.id.more_button)
        /**
         * Cover width and height are measured once per holder from the large page layout and
         * passed to every album card it creates.
         */
        private val coverSize = ImageManager.measureImageView(
            parent.context, R.layout.item_recommendations_albums_large_page, R.id.album_large_cover
        )
        private var showCase: ShowCase? = null

        init {
            recycler.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
            recycler.addItemDecoration(AlbumCarouselSmallAdapter.itemDecoration)
        }

        fun setShowCase(showCase: ShowCase) {
            // Binding the same instance again keeps the current inner adapter and its scroll. A
            // different instance, even with equal content, rebuilds the adapter.
            if (this.showCase === showCase) return
            this.showCase = showCase
            title.text = showCase.title
            recycler.adapter = object : RecyclerView.Adapter<AlbumLargeHolder>() {
                override fun getItemCount() = showCase.albums.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    AlbumLargeHolder(parent, coverSize.first, coverSize.second)

                override fun onBindViewHolder(holder: AlbumLargeHolder, position: Int) {
                    val album = showCase.albums[position]
                    // Tracks are matched to the album by albumId, so an album with no matching
                    // track gets an empty list.
                    holder.setAlbum(album, ArrayList<Track>(showCase.tracks.filter { it.albumId == album.id }))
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
     * A showcase with albums but no tracks is not taken here, and neither is a null showcase.
     */
    override fun isAdapterForObject(`object`: Any) =
        `object` is ShowCaseData && `object`.showCase?.let { it.albums.isNotEmpty() && it.tracks.isNotEmpty() } == true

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
