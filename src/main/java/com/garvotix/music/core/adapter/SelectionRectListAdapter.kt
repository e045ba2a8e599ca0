/*
 * Shows selections as a vertical list of wide cards. setItems replaces and copies the whole list
 * and redraws every row. The companion object supplies the list's spacing.
 */
package com.garvotix.music.core.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.holder.SelectionRectItemHolder

/**
 * A vertical list of wide selection cards.
 */
class SelectionRectListAdapter : RecyclerView.Adapter<SelectionRectItemHolder>() {

    companion object {
        /** The gap above each card and below the last one. */
        fun getItemDecoration(): RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The 10dp gap is scaled by density, so a density of 3.0 gives 30px.
                val gap = (10 * view.resources.displayMetrics.density).toInt()
                outRect.top = gap
                // Only the last position also gets a bottom gap.
                if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) outRect.bottom = gap
            }
        }
    }

    /**
     * This list changes only through setItems, which copies the collection.
     */
    var items = ArrayList<Selection>()
        private set

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SelectionRectItemHolder(parent)

    override fun onBindViewHolder(holder: SelectionRectItemHolder, position: Int) {
        holder.selection = items[position]
    }

    fun setItems(newItems: Collection<Selection>?) {
        // A null collection becomes an empty list.
        items = if (newItems == null) ArrayList() else ArrayList(newItems)
        notifyDataSetChanged()
    }
}
