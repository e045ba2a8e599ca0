/*
 * Shows a titled horizontal carousel of albums in a catalog list row that loops endlessly when it
 * holds more than one album. setItems copies the albums into the inner SliderAdapter, attaches it
 * and scrolls to a start position near the middle of an Integer.MAX_VALUE-item virtual range. The
 * adapter maps each virtual position back onto the real list with modulo. A scroll listener jumps
 * back to that start position once the first visible position reaches zero.
 */
package com.garvotix.music.catalog.holder

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.catalog.adapter.CatalogNewsAdapter
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.core.holder.AlbumCarouselItemHolder
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CatalogNewsHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
	.inflate(R.layout.item_recommendations_albums_small, parent, false)), KoinComponent {
	private val context: Context by inject()
	private val navigation: Navigation by inject()
	private val prefs: Prefs by inject()

	private val recycler: RecyclerView = itemView.findViewById(R.id.recycler)
	private val title: TextView = itemView.findViewById(R.id.title)

	private val sliderAdapter = SliderAdapter()
	private val layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)

	/**
	 * Pixel padding that the decoration below puts on both sides of every card.
	 */
	private val dp10 = Dimens.dpToPx(context, 10)

	init {
		recycler.layoutManager = layoutManager
		recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
			override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
										state: RecyclerView.State) {
				outRect.set(dp10, 0, dp10, 0)
			}
		})

        // GONE removes the more button from layout entirely rather than leaving an empty gap.
        itemView.findViewById<RelativeLayout>(R.id.more_button).visibility = View.GONE
    }

	fun setItems(albumsList: CatalogNewsAdapter.AlbumsList) {
		title.text = title.context.getString(R.string.catalog_title_news)
		// Forces decoration offsets to be recomputed for this recycled row before the new items
		// are laid out.
		recycler.invalidateItemDecorations()
		sliderAdapter.items.clear()
		sliderAdapter.items.addAll(albumsList.items)
		recycler.adapter = sliderAdapter
		// Caches up to 40 off-screen cards, or fewer for short lists: with 3 albums the cache
		// holds 3.
		recycler.setItemViewCacheSize(Math.min(albumsList.items.size, 40))
		recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)

				// The first position counts a partly visible card, the last only a fully visible
				// one.
				val showingPositionFirst = layoutManager.findFirstVisibleItemPosition()
				val showingPositionLast = layoutManager.findLastCompletelyVisibleItemPosition()

				// Jump back to the middle when an edge of the looping list is reached
				if ((showingPositionFirst == 0 || showingPositionLast == Integer.MAX_VALUE) && sliderAdapter.itemCount == Integer.MAX_VALUE) {
					recycler.scrollToPosition(sliderAdapter.getInitialPosition())
				}
			}
		})
		// Starting mid-range lets the user scroll both ways; with zero or one album this is
		// position 0.
		recycler.scrollToPosition(sliderAdapter.getInitialPosition())
	}

	private inner class SliderAdapter : RecyclerView.Adapter<AlbumCarouselItemHolder>() {

		val items: MutableList<Album> = mutableListOf()

		/**
		 * Cover size is measured once from the page layout and handed to every card holder.
		 */
		private val coverSize: Pair<Int, Int> = ImageManager.measureImageView(context,
			R.layout.item_recommendations_albums_small_page, R.id.item_recommendations_album_small_cover)

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumCarouselItemHolder {
			return AlbumCarouselItemHolder(parent, coverSize.first, coverSize.second)
		}

		override fun onBindViewHolder(holder: AlbumCarouselItemHolder, position: Int) {
			var position = position

			val size = items.size
			// Virtual positions wrap onto the real list: with 4 albums, position 1073741821 binds
			// 1073741821 % 4 = 1, the second album.
			position = if (size != 0) position % size else 0

			holder.setAlbum(items[position])
		}

		// More than one item makes the carousel loop endlessly
		override fun getItemCount(): Int {
			if (items.size <= 1) {
				return items.size
			}
			return Integer.MAX_VALUE
		}

		fun getInitialPosition(): Int {
			if (items.size <= 1) {
				return 0
			}
			// Rounds the midpoint down to a multiple of the list size so the first album shows
			// first: with 4 albums, 2147483647 / 2 = 1073741823, / 4 = 268435455, * 4 =
			// 1073741820, which is 0 modulo 4.
			return Integer.MAX_VALUE / 2 / items.size * items.size
		}
	}
}
