package com.garvotix.music.mymusic.more.artist

import androidx.recyclerview.widget.DiffUtil
import com.garvotix.music.artist.modal.Artist

/**
 * Compares artists by what an artist row shows (name and cover), not by their tracks and albums.
 */
class ArtistLiteDiffCallback : DiffUtil.ItemCallback<Artist>() {
    override fun areItemsTheSame(oldItem: Artist, newItem: Artist): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Artist, newItem: Artist): Boolean =
        oldItem.name == newItem.name && oldItem.coverUrl == newItem.coverUrl
}
