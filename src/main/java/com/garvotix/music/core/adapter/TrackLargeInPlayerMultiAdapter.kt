/*
 * Shows Track items in a MultiAdapter as large in-player rows: it claims any Track and builds
 * holders sized by the constructor's cover dimensions. Binding hands each Track to its holder.
 */
package com.garvotix.music.core.adapter

import android.view.ViewGroup
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.holder.TrackLargeInPlayerHolder

open class TrackLargeInPlayerMultiAdapter(private val trackCoverWidth: Int,
                                          private val trackCoverHeight: Int)
    : MultiAdapter.Adapter<TrackLargeInPlayerHolder, Track> {

    override fun isAdapterForObject(`object`: Any) = `object` is Track

    /**
     * Empty, so added Track objects are not stored.
     */
    override fun addData(`object`: Track) {}

    override fun isSelectableInSelectMode() = true

    override fun createViewHolder(root: ViewGroup) = TrackLargeInPlayerHolder(root,
            null,
            trackCoverWidth,
            trackCoverHeight)

    /**
     * Empty, though isClickable returns true for every Track.
     */
    override fun onItemClick(`object`: Track) {}

    override fun isClickable(`object`: Track) = true

    override fun bindViewHolder(holder: TrackLargeInPlayerHolder, `object`: Track) {
        holder.setTrack(`object`)
    }

    /**
     * Each Track takes one span, whatever spanCount is.
     */
    override fun getSpanSize(`object`: Track, spanCount: Int) = 1

}
