/*
 * Tells DiffUtil that two playlists are the same entry when their ids match, and unchanged when
 * the whole objects are equal.
 */
package com.garvotix.music.core.adapter.diffutils

import androidx.recyclerview.widget.DiffUtil
import com.garvotix.music.app_entities.UserPlaylist

class PlaylistDiffCallback : DiffUtil.ItemCallback<UserPlaylist>() {
    override fun areItemsTheSame(oldItem: UserPlaylist, newItem: UserPlaylist): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: UserPlaylist, newItem: UserPlaylist): Boolean = oldItem == newItem
}
