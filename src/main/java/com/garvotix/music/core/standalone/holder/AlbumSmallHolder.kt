/*
 * Fills the shared small-item layout with an album and reports a tap to the caller's callback,
 * which decides what opening it means.
 */
package com.garvotix.music.core.standalone.holder

import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.album.model.Album
import com.garvotix.music.databinding.ItemTrackSmallBinding

/**
 * A small search suggestion of an album: cover and name.
 */
class AlbumSmallHolder(
    private val binding: ItemTrackSmallBinding,
    private val callback: (Album) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun setAlbum(album: Album) {
        binding.smallItemImageview.setImageURI(album.coverUrl)
        binding.smallItemTextview.text = album.name
        // Set on each bind so a recycled row passes its current album.
        binding.root.setOnClickListener { callback(album) }
    }
}
