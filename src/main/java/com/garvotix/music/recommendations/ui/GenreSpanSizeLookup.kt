package com.garvotix.music.recommendations.ui

import androidx.recyclerview.widget.GridLayoutManager
import com.garvotix.music.recommendations.adapter.GenreAdapter

/**
 * The header and footer of the genre grid take a whole row; each genre one cell.
 */
class GenreSpanSizeLookup(private val adapter: GenreAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (adapter.getItemViewType(position) == GenreAdapter.TYPE_ITEM) 1 else SPAN_COUNT

    companion object {
        private const val SPAN_COUNT = 3
    }
}
