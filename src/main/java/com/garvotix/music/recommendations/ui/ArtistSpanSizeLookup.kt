package com.garvotix.music.recommendations.ui

import androidx.recyclerview.widget.GridLayoutManager
import com.garvotix.music.recommendations.adapter.ArtistAdapter

/**
 * The header and footer of the artist grid take a whole row; each artist one cell.
 */
class ArtistSpanSizeLookup(private val adapter: ArtistAdapter) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (adapter.getItemViewType(position) == ArtistAdapter.TYPE_ITEM) 1 else SPAN_COUNT

    companion object {
        private const val SPAN_COUNT = 3
    }
}
