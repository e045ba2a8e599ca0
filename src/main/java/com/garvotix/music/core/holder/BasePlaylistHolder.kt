/*
 * Base ViewHolder for playlist rows: assigning playlist stores it and immediately calls the
 * subclass's updateData, including when null is set.
 */
package com.garvotix.music.core.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garvotix.music.app_entities.UserPlaylist

abstract class BasePlaylistHolder : RecyclerView.ViewHolder {
    var playlist: UserPlaylist? = null
        set(value) {
            field = value
            updateData()
        }

    constructor(view: View) : super(view)

    abstract fun updateData()
}
