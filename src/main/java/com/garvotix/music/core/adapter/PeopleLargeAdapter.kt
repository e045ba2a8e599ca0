/*
 * Shows artists as large rows. The cover size is measured from the row layout once, on the first
 * holder creation, and reused for every holder. setItems replaces the whole list and redraws every
 * row.
 */
package com.garvotix.music.core.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.holder.PeopleLargeHolder
import com.garvotix.music.core.util.ImageManager

/**
 * A vertical list of large artist rows.
 */
class PeopleLargeAdapter : RecyclerView.Adapter<PeopleLargeHolder>() {

    /**
     * This list changes only through setItems, which copies the collection.
     */
    var items = ArrayList<People>()
        private set

    private var coverSize: Pair<Int, Int>? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeopleLargeHolder {
        val size = coverSize
            ?: ImageManager.measureImageView(parent.context, R.layout.item_people_large, R.id.cover_imageview)
                .also { coverSize = it }
        return PeopleLargeHolder(parent, size.first, size.second)
    }

    override fun onBindViewHolder(holder: PeopleLargeHolder, position: Int) {
        holder.setPeople(items[position])
    }

    fun setItems(newItems: Collection<People>?) {
        // A null collection becomes an empty list.
        items = if (newItems == null) ArrayList() else ArrayList(newItems)
        notifyDataSetChanged()
    }
}
