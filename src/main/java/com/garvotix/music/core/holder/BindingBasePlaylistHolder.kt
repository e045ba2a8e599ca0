/*
 * Playlist ViewHolder that keeps its ViewBinding, whose root is the item view; setting playlist
 * stores the value and calls the subclass's updateData at once, null included.
 */
package com.garvotix.music.core.holder

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.garvotix.music.app_entities.UserPlaylist

abstract class BindingBasePlaylistHolder : RecyclerView.ViewHolder {

    var playlist: UserPlaylist? = null
        set(value) {
            field = value
            updateData()
        }

    val binding: ViewBinding

    constructor(binding: ViewBinding) : super(binding.root) {
        this.binding = binding
    }

    abstract fun updateData()
}
