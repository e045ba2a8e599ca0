/*
 * Shows a whole list of stations as a single MultiAdapter row. Objects wrapped in RadioList are
 * matched, get a CatalogRadioHolder and have their station list passed to it. The row takes the
 * full grid width and is neither clickable nor selectable.
 */
package com.garvotix.music.catalog.adapter

import android.view.ViewGroup
import com.garvotix.music.catalog.holder.CatalogRadioHolder
import com.garvotix.music.core.adapter.MultiAdapter
import com.garvotix.music.core.data.legacy.entity.Station

class CatalogRadioAdapter :
    MultiAdapter.Adapter<CatalogRadioHolder, CatalogRadioAdapter.RadioList> {

    /**
     * Wraps the stations so that isAdapterForObject can match on this type instead of on a bare
     * List, whose element type cannot be checked at runtime.
     */
    data class RadioList(val items: List<Station>)

    override fun isAdapterForObject(obj: Any): Boolean {
        return obj is RadioList
    }

    override fun createViewHolder(parent: ViewGroup): CatalogRadioHolder {
        return CatalogRadioHolder(parent)
    }

    override fun bindViewHolder(holder: CatalogRadioHolder, item: RadioList) {
        holder.setItems(item.items)
    }

    override fun addData(obj: RadioList?) {
        TODO("not implemented")
    }

    /**
     * Returning spanCount makes the row fill every column, for example 3 of 3 in a three-column
     * grid.
     */
    override fun getSpanSize(obj: RadioList, spanCount: Int): Int {
        return spanCount
    }

    override fun isSelectableInSelectMode(): Boolean {
        return false
    }

    override fun isClickable(obj: RadioList): Boolean {
        return false
    }

    override fun onItemClick(obj: RadioList) {
    }
}
