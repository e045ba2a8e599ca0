package com.garvotix.music.core.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The spacing of a horizontal carousel: [edgeDp] before the first and after the last card, [gapDp] between cards.
 */
internal class CarouselSpacingDecoration(private val edgeDp: Int, private val gapDp: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.left = ((if (position == 0) edgeDp else gapDp / 2) * density).toInt()
        outRect.right = ((if (position == count - 1) edgeDp else gapDp / 2) * density).toInt()
    }
}
