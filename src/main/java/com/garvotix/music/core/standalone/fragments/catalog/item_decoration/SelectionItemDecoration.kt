package com.garvotix.music.core.standalone.fragments.catalog.item_decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The spacing of a horizontal row of selections: 20dp before the first, 10dp after each.
 */
class SelectionItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val density = view.resources.displayMetrics.density
        val last = position == (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(if (position == 0) (20 * density).toInt() else 0, 0, ((if (last) 20 else 10) * density).toInt(), 0)
    }
}
