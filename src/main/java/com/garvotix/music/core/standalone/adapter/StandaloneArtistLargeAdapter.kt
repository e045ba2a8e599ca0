/*
 * An adapter that shows artists in a single large-row layout. Each holder gets a lambda that
 * passes the tapped artist on to callback. The list is handled the same way as in the album
 * adapter: setItems replaces it silently, and addItems appends and notifies only the inserted
 * range.
 */
package com.garvotix.music.core.standalone.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.standalone.holder.ArtistLargeHolder
import com.garvotix.music.databinding.StandaloneItemArtistLargeBinding
import org.koin.core.component.KoinComponent

class StandaloneArtistLargeAdapter(val callback: (Artist) -> Unit) : RecyclerView.Adapter<ArtistLargeHolder>(),KoinComponent {

    private var items = arrayListOf<Artist>()
    fun getItems() = items
    fun setItems(artists: List<Artist>) {
        // Stores a copy of the list and does not notify the adapter.
        this.items = ArrayList(artists)
    }
    fun addItems(newItems: Collection<Artist>?) {
        // Null is ignored. The inserted range begins at the old size, so 5 items plus 2 new ones
        // notifies (5, 2).
        if (newItems == null) return
        val start = items.size
        val count = newItems.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistLargeHolder {
        val binding = StandaloneItemArtistLargeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ArtistLargeHolder(binding){
            callback(it)
        }
    }

    override fun onBindViewHolder(holder: ArtistLargeHolder, position: Int) {
        holder.setArtist(items[position])
    }

    override fun getItemCount() = items.size
}
