/*
 * Binds showcases with at least one selection as a horizontal carousel of square covers with
 * titles. Each holder reuses the small albums layout and hides its more button. For every new
 * showcase instance it builds an inner adapter that loads each cover at a size measured from the
 * square page layout. Tapping a cover opens that selection through Navigation.
 */
package com.garvotix.music.recommendations.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.adapter.AlbumCarouselSmallAdapter
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.data.legacy.entity.ShowCase
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.recommendations.data.ShowCaseData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A selections' showcase of the recommendations: a carousel of selection covers; a tap opens the selection.
 */
class RecommendationsSelectionsMultiAdapter : MultiAdapter.Adapter<RecommendationsSelectionsMultiAdapter.Holder, ShowCaseData> {

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_recommendations_albums_small, parent, false)
    ), KoinComponent {

        /**
         * Injected through Koin. It opens a selection when its cover is tapped.
         */
        private val navigation: Navigation by inject()
        private val recycler = itemView.findViewById<RecyclerView>(R.id.recycler)
        private val title = itemView.findViewById<TextView>(R.id.title)
        /**
         * Measured once per holder from the same square page layout the inner items inflate, so
         * covers load at their displayed size.
         */
        private val coverSize = ImageManager.measureImageView(parent.context, R.layout.item_catalog_slider_square_page, R.id.cover)
        private var showCase: ShowCase? = null

        init {
            recycler.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
            recycler.addItemDecoration(AlbumCarouselSmallAdapter.itemDecoration)
            // The shared layout has a more button, which this carousel never uses.
            itemView.findViewById<View>(R.id.more_button).visibility = View.GONE
        }

        fun setShowCase(showCase: ShowCase) {
            // The same instance bound again keeps its inner adapter; any other instance rebuilds
            // it.
            if (this.showCase === showCase) return
            this.showCase = showCase
            title.text = showCase.title
            recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = showCase.selections.size

                // An anonymous holder is enough, because each bind looks up its title and cover
                // views again.
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_catalog_slider_square_page, parent, false)
                ) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val selection = showCase.selections[position]
                    holder.itemView.findViewById<TextView>(R.id.title).text = selection.title
                    // The cover is cropped to the measured size, with the compilation drawable as
                    // placeholder.
                    ImageManager.setImage(
                        selection.cover, holder.itemView.findViewById<ImageView>(R.id.cover),
                        coverSize.first, coverSize.second, ResizeType.crop, R.drawable.ic_compilation_cover_180
                    )
                    // The click listener is replaced on every bind, so a recycled view opens the
                    // selection it now shows.
                    holder.itemView.setOnClickListener { navigation.showSelection(selection.id) }
                }
            }
        }
    }

    override fun isAdapterForObject(`object`: Any) =
        `object` is ShowCaseData && `object`.showCase?.selections?.isNotEmpty() == true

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
