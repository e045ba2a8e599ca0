/*
 * DiffUtil callback: artists with the same id count as one item, which is rebound whenever the two
 * objects are not equal.
 */
package com.garvotix.music.mymusic.more.artist

import androidx.recyclerview.widget.DiffUtil
import com.garvotix.music.artist.modal.Artist

class ArtistDiffCallback : DiffUtil.ItemCallback<Artist>() {
    override fun areItemsTheSame(oldItem: Artist, newItem: Artist): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Artist, newItem: Artist): Boolean = oldItem == newItem
}
