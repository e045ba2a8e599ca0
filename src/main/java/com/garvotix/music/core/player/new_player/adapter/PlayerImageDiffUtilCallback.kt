/*
 * Tells the list differ whether two playable items are the same entry, matched by id, and whether
 * their content changed.
 */
package com.garvotix.music.core.player.new_player.adapter

import androidx.recyclerview.widget.DiffUtil

import com.garvotix.music.app_entities.model.Station
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.track.model.Track

class PlayerImageDiffUtilCallback: DiffUtil.ItemCallback<IPlayable>() {
    override fun areItemsTheSame(oldItem: IPlayable, newItem: IPlayable): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: IPlayable, newItem: IPlayable): Boolean {
        // Only two equal Tracks or two equal Stations count as unchanged; any other pair is always
        // rebound.
        return when {
            (oldItem is Track && newItem is Track) -> oldItem == newItem
            (oldItem is Station && newItem is Station) -> oldItem == newItem
            else -> false
        }
    }
}
