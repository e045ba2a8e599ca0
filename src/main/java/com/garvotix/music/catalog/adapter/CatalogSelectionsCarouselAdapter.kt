/*
 * Claims SelectionsList objects for the catalogue list and binds their items to a carousel holder
 * inflated from its view binding; the row spans the full width and takes no clicks or selection.
 */
package com.garvotix.music.catalog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garvotix.music.catalog.holder.CatalogSelectionsCarouselHolder
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.databinding.ItemCatalogCarouselBinding

/**
 * The catalogue's top carousel: one SelectionsList item (selections and banners), drawn as a pager.
 */
class CatalogSelectionsCarouselAdapter : MultiAdapter.Adapter<CatalogSelectionsCarouselHolder, CatalogSelectionsCarouselAdapter.SelectionsList> {

    data class SelectionsList(val items: List<Any>)

    override fun isAdapterForObject(`object`: Any) = `object` is SelectionsList

    /**
     * Inflated without attaching, as RecyclerView attaches item views itself.
     */
    override fun createViewHolder(parent: ViewGroup) =
        CatalogSelectionsCarouselHolder(ItemCatalogCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolder(holder: CatalogSelectionsCarouselHolder, `object`: SelectionsList) = holder.setItems(`object`.items)

    override fun addData(`object`: SelectionsList) {}

    /**
     * Returning spanCount makes the carousel fill a whole row of the grid.
     */
    override fun getSpanSize(`object`: SelectionsList, spanCount: Int) = spanCount

    override fun isSelectableInSelectMode() = false

    override fun isClickable(`object`: SelectionsList) = false

    override fun onItemClick(`object`: SelectionsList) {}
}
