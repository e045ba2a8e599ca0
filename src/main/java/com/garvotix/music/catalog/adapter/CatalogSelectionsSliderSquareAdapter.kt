/*
 * Draws one catalogue row of square selection covers for each SelectionsList item of a
 * MultiAdapter list. MultiAdapter picks this row type through isAdapterForObject, then binding
 * hands the row's items and name to the holder. The row ignores clicks and select mode.
 */
package com.garvotix.music.catalog.adapter

import android.view.ViewGroup
import com.garvotix.music.catalog.holder.CatalogSelectionsSliderSquareHolder
import com.garvotix.music.core.adapter.MultiAdapter

/**
 * A row of square selection covers of the catalogue, under its name: one SelectionsList item.
 */
class CatalogSelectionsSliderSquareAdapter : MultiAdapter.Adapter<CatalogSelectionsSliderSquareHolder, CatalogSelectionsSliderSquareAdapter.SelectionsList> {

    data class SelectionsList(val name: String, val items: List<Any>)

    override fun isAdapterForObject(`object`: Any) = `object` is SelectionsList

    override fun createViewHolder(parent: ViewGroup) = CatalogSelectionsSliderSquareHolder(parent)

    override fun bindViewHolder(holder: CatalogSelectionsSliderSquareHolder, `object`: SelectionsList) =
        holder.setItems(`object`.items, `object`.name)

    override fun addData(`object`: SelectionsList) {}

    /**
     * Returning the whole spanCount makes the row fill a full line of the grid.
     */
    override fun getSpanSize(`object`: SelectionsList, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    override fun isClickable(`object`: SelectionsList) = false

    override fun onItemClick(`object`: SelectionsList) {}
}
