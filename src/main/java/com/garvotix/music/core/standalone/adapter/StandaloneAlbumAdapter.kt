/*
 * A RecyclerView adapter that shows albums in one of two layouts, picked once through albumView at
 * construction. Both onCreateViewHolder and onBindViewHolder switch on that same value, so each
 * holder is bound with the method that belongs to its own type. Only LARGE holders receive the
 * click callback. The companion decoration spaces items as a two-column grid.
 */
package com.garvotix.music.core.standalone.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.album.model.Album
import com.garvotix.music.core.standalone.holder.AlbumGridHolder
import com.garvotix.music.core.standalone.holder.AlbumLargeHolder
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.databinding.ItemAlbumBinding
import com.garvotix.music.databinding.ItemAlbumLargeBinding

class StandaloneAlbumAdapter(
    val albumView: AlbumView,
    val callback: (album: Album) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        // Two-column grid spacing: the first row has no top offset, outer edges get the wider margin.
        val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val bottomOffset = Dimens.dpToPx(view.context, 20)
                val sideOffset = Dimens.dpToPx(view.context, 10)

                // For a view that is being removed this can be NO_POSITION (-1). In Kotlin -1 % 2
                // is -1, so such a view gets right-column and non-first-row offsets.
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // In a two-column grid, positions 0 and 1 make up the first row.
                val topOffset = if (childAdapterPosition == 0 || childAdapterPosition == 1) {
                    0
                } else bottomOffset
                // Even positions sit in the left column. For example, position 2 gets left 20dp,
                // top 20dp, right 10dp and bottom 0, while position 3 gets left 10dp, top 20dp and
                // right 20dp.
                val leftSideOfset =
                    if (childAdapterPosition % 2 == 0) bottomOffset else sideOffset
                val rightSideOfset =
                    if (childAdapterPosition % 2 == 0) sideOffset else bottomOffset
                outRect.set(leftSideOfset, topOffset, rightSideOfset, 0)
            }
        }
    }

    private var items = arrayListOf<Album>()
    /**
     * Returns the live list, so any change a caller makes to it skips adapter notifications.
     */
    fun getItems() = items
    fun setItems(albums: List<Album>) {
        // Swaps in a copy of the given list and does not notify the adapter.
        this.items = ArrayList(albums)
    }

    fun addItems(newItems: Collection<Album>?) {
        // A null collection is ignored. The new rows fill positions start until start+count-1. For
        // example, 4 existing items plus 3 new ones notifies (4, 3).
        if (newItems == null) return
        val start = items.size
        val count = newItems.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (albumView) {
            AlbumView.LARGE -> {
                val binding = ItemAlbumLargeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AlbumLargeHolder(binding, callback)
            }
            AlbumView.SQUARE -> {
                val binding = ItemAlbumBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                AlbumGridHolder(binding)
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (albumView) {
            AlbumView.LARGE -> {
                (holder as? AlbumLargeHolder)?.setAlbum(items[position])
            }
            AlbumView.SQUARE -> (holder as? AlbumGridHolder)?.setData(items[position])
        }
    }

    enum class AlbumView { LARGE, SQUARE }
}
