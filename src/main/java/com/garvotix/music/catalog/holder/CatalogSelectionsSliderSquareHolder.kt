/*
 * Shows a titled horizontal carousel inside one catalog list row. The holder sets up the layout
 * manager and the adapter's decoration once, in init. Each setItems call then replaces the
 * adapter's items and scrolls to the adapter's initialPosition. A scroll listener jumps back to
 * that position at an edge, but only while the adapter reports Integer.MAX_VALUE items.
 */
package com.garvotix.music.catalog.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.adapter.SelectionCarouselSmallAdapter

class CatalogSelectionsSliderSquareHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
	.inflate(R.layout.item_catalog_slider_square, parent, false)) {

	private val recycler: RecyclerView = itemView.findViewById(R.id.recycler)
	private val title: TextView = itemView.findViewById(R.id.title)

	private val sliderAdapter = SelectionCarouselSmallAdapter(true)
	private val layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)

	init {
		recycler.layoutManager = layoutManager
		// Done in init so the decoration is added once per holder, not once per bind.
		recycler.addItemDecoration(sliderAdapter.itemDecoration)
	}

	fun setItems(items: List<Any>, name: String) {
		title.text = name
		recycler.invalidateItemDecorations()
		// Caps the view cache at 30. For example, 5 items give a cache of 5, and 100 items give
		// 30.
		recycler.setItemViewCacheSize(Math.min(items.size, 30))
		// Clearing first keeps items from the previous bind out of the new list.
		sliderAdapter.items.clear()
		sliderAdapter.items.addAll(items)
		recycler.adapter = sliderAdapter
		recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)

				val showingPositionFirst = layoutManager.findFirstVisibleItemPosition()
				val showingPositionLast = layoutManager.findLastCompletelyVisibleItemPosition()

				// Jump back to the middle when an edge of the looping list is reached
				if ((showingPositionFirst == 0 || showingPositionLast == Integer.MAX_VALUE) && sliderAdapter.itemCount == Integer.MAX_VALUE) {
					recycler.scrollToPosition(sliderAdapter.initialPosition)
				}
			}
		})
		recycler.scrollToPosition(sliderAdapter.initialPosition)

	}
}
