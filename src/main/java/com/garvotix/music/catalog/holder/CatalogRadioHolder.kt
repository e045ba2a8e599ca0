/*
 * Shows a titled horizontal row of radio stations in a catalog list, each card with a cover and
 * title. Tapping a card starts radio playback. setItems replaces the inner adapter's station list,
 * reattaches the adapter and scrolls back to the start. The click listener passes the adapter's
 * whole current list and the tapped station's index to PlayerHelper.playRadio.
 */
package com.garvotix.music.catalog.holder

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.data.legacy.entity.Station
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CatalogRadioHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
	.inflate(R.layout.item_catalog_radio, parent, false)), KoinComponent {
	private val context: Context by inject()
	private val navigation: Navigation by inject()
	private val prefs: Prefs by inject()
	private val playerHelper: PlayerHelper by inject()

	private val recycler: RecyclerView = itemView.findViewById(R.id.recycler)
	private val title: TextView = itemView.findViewById(R.id.title)

	private val sliderAdapter = SliderAdapter()
	private val layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)

	private val dp10 = Dimens.dpToPx(context, 10)
	private val dp20 = Dimens.dpToPx(context, 20)

	init {
		recycler.layoutManager = layoutManager
		recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
			override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
										state: RecyclerView.State) {
				// Spacing depends on adapter position. The first card gets 20 dp on its left. The
				// last card gets 20 dp on its right, and every other card gets 10 dp on its right.
				// With three stations, the left offsets are 20, 0, 0 and the right offsets are 10,
				// 10, 20.
				val position = parent.getChildAdapterPosition(view)

				outRect.set(
					if (position == 0) dp20 else 0, 0,
					if (position == parent.adapter!!.itemCount - 1) dp20 else dp10, 0
				)
			}
		})
	}

	fun setItems(items: List<Station>) {
		title.text = title.context.getString(R.string.catalog_title_radio)
		// Recomputing matters because which card counts as last depends on the new item count.
		recycler.invalidateItemDecorations()
		sliderAdapter.items.clear()
		sliderAdapter.items.addAll(items)
		recycler.adapter = sliderAdapter
		// A reused row keeps its old scroll offset, so the list is reset to the first station.
		recycler.scrollToPosition(0)
	}

	private inner class SliderAdapter : RecyclerView.Adapter<RadioHolder>() {
		val items: MutableList<Station> = mutableListOf()
		/**
		 * Measured once per adapter and used as the target size when loading every station cover.
		 */
		private val coverSize: Pair<Int, Int> = ImageManager.measureImageView(context,
			R.layout.item_catalog_radio_page, R.id.cover)

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioHolder {
			return RadioHolder(parent)
		}

		override fun onBindViewHolder(holder: RadioHolder, position: Int) {
			val station = items[position]

			holder.title.text = station.title
			// Covers are cropped to the measured size with a placeholder drawable, and
			// prefs.isOffline is passed to the image loader.
			ImageManager.setImage(station.cover, holder.cover, coverSize.first,
				coverSize.second, ResizeType.crop, R.drawable.ic_track_cover_375,
				false, false, prefs.isOffline)

			// A new listener is set on every bind, so a recycled card plays the station it
			// currently shows.
			holder.itemView.setOnClickListener(OnStationClickListener(station))
		}

		override fun getItemCount(): Int {
			return items.size
		}
	}

	private inner class RadioHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
		.inflate(R.layout.item_catalog_radio_page, parent, false)) {
		var cover: ImageView = itemView.findViewById(R.id.cover)
		var title: TextView = itemView.findViewById(R.id.title)
	}

	private inner class OnStationClickListener(var station: Station) : View.OnClickListener {
		override fun onClick(v: View) {
			// Plays from the adapter's current list, starting at the first item equal to the
			// tapped station.
			playerHelper.playRadio(sliderAdapter.items, sliderAdapter.items.indexOf(station))
		}
	}
}
