/*
 * Claims DayAlbum objects for the catalogue list and draws them with the slider-rect row holder
 * set vertical instead of horizontal, so the day album's selections stack one under another.
 */
package com.garvotix.music.catalog.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.app_entities.Selection
import com.garvotix.music.core.adapter.MultiAdapter

/**
 * The album of the day of the catalogue, under its name: one DayAlbum item, its selections one under another.
 */
class CatalogSelectionsDayalbumAdapter : MultiAdapter.Adapter<CatalogSelectionsSliderRectAdapter.Holder, CatalogSelectionsDayalbumAdapter.DayAlbum> {

    data class DayAlbum(val name: String, val items: List<Selection>)

    override fun isAdapterForObject(`object`: Any) = `object` is DayAlbum

    /**
     * Same holder class as CatalogSelectionsSliderRectAdapter; only the orientation differs.
     */
    override fun createViewHolder(parent: ViewGroup) = CatalogSelectionsSliderRectAdapter.Holder(parent, RecyclerView.VERTICAL)

    override fun bindViewHolder(holder: CatalogSelectionsSliderRectAdapter.Holder, `object`: DayAlbum) =
        holder.setItems(`object`.name, `object`.items)

    override fun addData(`object`: DayAlbum) {}

    /**
     * Takes the whole row of the grid.
     */
    override fun getSpanSize(`object`: DayAlbum, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    override fun isClickable(`object`: DayAlbum) = false

    override fun onItemClick(`object`: DayAlbum) {}
}
