package com.garvotix.music.core.standalone.fragments.catalog.item_decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.core.util.Dimens

class GridItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spacingBetweenColumns = Dimens.dpToPx(view.context, 10)
        val spacingBetweenRows = Dimens.dpToPx(view.context, 20)

        val position = parent.getChildAdapterPosition(view)

        // Skip if the position is unassigned
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        // Only the first two items get a left offset
        val leftSpacing = if (position == 0 || position == 1) spacingBetweenRows else 0
        val topSpacing = if (position % 2 == 0) {
            0  // Even positions get no top offset
        } else {
            spacingBetweenColumns  // Odd positions get the smaller top offset
        }
        val rightSpacing = spacingBetweenRows

        outRect.set(leftSpacing, topSpacing, rightSpacing, 0)
    }
}
