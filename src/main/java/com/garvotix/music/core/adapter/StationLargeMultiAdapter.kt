/*
 * Adds radio station rows for Station items in a MultiAdapter list. Every holder gets the cover
 * size passed to the constructor. Rows are clickable and selectable, and each fills one grid
 * column. onItemClick does nothing here, and the class is open.
 */
package com.garvotix.music.core.adapter

import android.view.ViewGroup
import com.garvotix.music.core.data.legacy.entity.Station
import com.garvotix.music.core.holder.StationLargeHolder

/**
 * The radio station rows of the player's list.
 */
open class StationLargeMultiAdapter(
    private val stationCoverWidth: Int,
    private val stationCoverHeight: Int
) : MultiAdapter.Adapter<StationLargeHolder, Station> {

    override fun isAdapterForObject(`object`: Any) = `object` is Station

    override fun addData(`object`: Station) {}

    override fun isSelectableInSelectMode() = true

    override fun createViewHolder(parent: ViewGroup) =
        StationLargeHolder(parent, null, stationCoverWidth, stationCoverHeight)

    override fun onItemClick(`object`: Station) {}

    override fun isClickable(`object`: Station) = true

    override fun bindViewHolder(holder: StationLargeHolder, `object`: Station) {
        holder.setStation(`object`)
    }

    /**
     * One column per station, so with spanCount 2 stations sit two to a line.
     */
    override fun getSpanSize(`object`: Station, spanCount: Int) = 1
}
