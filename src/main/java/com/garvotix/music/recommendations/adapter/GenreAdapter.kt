/*
 * Shows the genres in a list with a header row before them and a footer row after them. A genre is
 * marked when its id is among the selected ids. Position 0 is the header and the last position is
 * the footer, so item i of items sits at position i + 1. The listener is handed unchanged to each
 * genre holder.
 */
package com.garvotix.music.recommendations.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.core.data.legacy.entity.Category
import com.garvotix.music.recommendations.holder.GenreHolder
import com.garvotix.music.recommendations.holder.SelectGenresFooterHolder
import com.garvotix.music.recommendations.holder.SelectGenresHeaderHolder

/**
 * The grid of genres to choose, with its header and footer rows.
 */
class GenreAdapter(
    val listener: (genreId: Int) -> Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
        const val TYPE_FOOTER = 2
    }

    var items = arrayListOf<Category>()
    var itemsSelected = arrayListOf<Int>()

    // One extra row each for the header and the footer
    override fun getItemCount() = items.size + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_HEADER -> SelectGenresHeaderHolder(parent)
            TYPE_ITEM -> GenreHolder(parent, listener)
            TYPE_FOOTER -> SelectGenresFooterHolder(parent)
            else -> throw IllegalArgumentException("Unknown viewType ($viewType)")
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer holder gets no data. The header always gets false, which selects its genres'
        // text.
        when (holder) {
            is GenreHolder -> holder.bindData(items[position - 1], itemsSelected.contains(items[position - 1].id))
            is SelectGenresHeaderHolder -> holder.bindData(false)
        }
    }

    override fun getItemViewType(position: Int): Int =
        when (position) {
            0 -> TYPE_HEADER
            // With 5 genres itemCount is 7: position 0 is the header, 1 to 5 are the genres and 6
            // is the footer. With no genres there are only positions 0 and 1.
            itemCount - 1 -> TYPE_FOOTER
            else -> TYPE_ITEM
        }

    fun setItems(newItems: List<Category>) {
        // Both setters copy their argument, so later changes to the caller's list do not reach the
        // adapter.
        items = ArrayList(newItems)
    }

    fun setItemsSelected(selected: List<Int>) {
        itemsSelected = ArrayList(selected)
    }
}
