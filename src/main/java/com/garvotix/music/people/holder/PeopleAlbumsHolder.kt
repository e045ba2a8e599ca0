/*
 * Shows one row of a list as a horizontal carousel of albums, where the row's root view is itself
 * a RecyclerView. The holder sets up the horizontal layout manager and the spacing decoration
 * once, at construction. After that, each call to setItems replaces the albums in the inner
 * adapter, reattaches it and scrolls back to the start. The inner adapter works out the cover size
 * once and passes it to every album item holder it creates.
 */
package com.garvotix.music.people.holder

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.core.holder.AlbumCarouselItemHolder
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.people.adapter.PeopleAlbumsAdapter
import kotlin.Pair
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PeopleAlbumsHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_people_albums, parent, false)), KoinComponent {

    private val context: Context by inject()

    private val recycler: RecyclerView
    private val sliderAdapter: SliderAdapter

    private val layoutManager: LinearLayoutManager

    private val dp10: Int = Dimens.dpToPx(context, 10)
    private val dp20: Int = Dimens.dpToPx(context, 20)

    // Wider spacing before the first and after the last item
    private val decoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // With three items, position 0 gets 20dp left and 10dp right, position 1 gets 0 and
            // 10dp, and position 2 gets 0 and 20dp.
            val position = parent.getChildAdapterPosition(view)
            val left = if (position == 0) dp20 else 0
            val right = if (position == parent.adapter!!.itemCount - 1) dp20 else dp10
            outRect.set(left, 0, right, 0)
        }
    }

    init {

        // The inflated layout's root must be a RecyclerView, or this cast throws.
        recycler = itemView as RecyclerView
        sliderAdapter = SliderAdapter()

        layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)

        recycler.layoutManager = layoutManager
        recycler.addItemDecoration(decoration)

    }

    fun setItems(albumsList: PeopleAlbumsAdapter.AlbumsList) {

        // The last position depends on the new list size, so the offsets must be worked out again.
        recycler.invalidateItemDecorations()

        sliderAdapter.items.clear()
        sliderAdapter.items.addAll(albumsList.items)

        // The adapter is never notified directly, so assigning it again makes the RecyclerView
        // drop its current views and rebind them from the new list.
        recycler.adapter = sliderAdapter
        // A reused holder would otherwise keep the scroll position of the row it showed before.
        recycler.scrollToPosition(0)

    }


    private inner class SliderAdapter : RecyclerView.Adapter<AlbumCarouselItemHolder>() {

        val items: MutableList<Album> = mutableListOf()

        /**
         * The cover width (first) and height (second) are found once per adapter and reused for
         * every item holder.
         */
        private val coverViewSize: Pair<Int, Int> = ImageManager.measureImageView(context, R.layout.item_recommendations_albums_small_page, R.id.item_recommendations_album_small_cover)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumCarouselItemHolder {
            return AlbumCarouselItemHolder(parent, coverViewSize.first, coverViewSize.second)
        }

        override fun onBindViewHolder(holder: AlbumCarouselItemHolder, position: Int) {
            holder.setAlbum(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }

}
