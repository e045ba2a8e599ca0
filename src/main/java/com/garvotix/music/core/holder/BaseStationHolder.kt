/*
 * Base holder for a station row: setStation stores the station and triggers the subclass refresh
 * hooks, and the replaceable Callback receives play requests.
 */
package com.garvotix.music.core.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.core.data.legacy.entity.Station

abstract class BaseStationHolder(view: View, callback: Callback?) : RecyclerView.ViewHolder(view) {

    internal var station: Station? = null
    private var callback: Callback? = callback

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * The station is assigned before the hooks run, so updateData and updateDownload read the new
     * value.
     */
    fun setStation(station: Station) {
        this.station = station
        updateData()
        updateDownload()
    }

    abstract fun updateData()
    abstract fun updateDownload()
    abstract fun updateCanPlay()
    abstract fun updateLike(liked: Boolean)

    interface Callback {

        fun playStation(station: Station)
    }
}
