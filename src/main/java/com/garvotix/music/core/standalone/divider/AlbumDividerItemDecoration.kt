package com.garvotix.music.core.standalone.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The spacing of a vertical album list: 20dp at the sides, 10dp between the rows and at the ends.
 */
class AlbumDividerItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val density = view.resources.displayMetrics.density
        val side = (20 * density).toInt()
        val gap = (10 * density).toInt()
        val last = position == (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(side, if (position == 0) gap else gap / 2, side, if (last) gap else gap / 2)
    }
}
