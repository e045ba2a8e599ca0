/*
 * DiffUtil callback: albums with the same id count as one item, which is rebound when the two
 * albums are not equal.
 */
package com.garvotix.music.mymusic.more.album

import androidx.recyclerview.widget.DiffUtil
import com.garvotix.music.album.model.Album

class AlbumDiffCallback : DiffUtil.ItemCallback<Album>() {
    override fun areItemsTheSame(oldItem: Album, newItem: Album): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Album, newItem: Album): Boolean = oldItem == newItem
}
