/*
 * Shows albums as large rows. The cover size is measured from the row layout once, on the first
 * holder creation, and passed to every holder. setItems replaces the whole list and redraws every
 * row.
 */
package com.garvotix.music.core.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.core.holder.AlbumHolder
import com.garvotix.music.core.util.ImageManager

/**
 * A vertical list of large album rows.
 */
class AlbumAdapter : RecyclerView.Adapter<AlbumHolder>() {

    /**
     * This list changes only through setItems, which copies the given collection, so later changes
     * to the caller's collection do not reach the adapter.
     */
    var items = ArrayList<Album>()
        private set

    private var coverSize: Pair<Int, Int>? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
        val size = coverSize
            ?: ImageManager.measureImageView(parent.context, R.layout.item_album_large, R.id.album_cover)
                .also { coverSize = it }
        return AlbumHolder(parent, size.first, size.second)
    }

    override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
        holder.setAlbum(items[position])
    }

    fun setItems(newItems: Collection<Album>?) {
        // A null collection becomes an empty list.
        items = if (newItems == null) ArrayList() else ArrayList(newItems)
        notifyDataSetChanged()
    }
}
