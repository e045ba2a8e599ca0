/*
 * Fills the shared small-item layout with an artist and reports a tap to the caller's callback,
 * which decides what opening it means.
 */
package com.garvotix.music.core.standalone.holder

import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.databinding.ItemTrackSmallBinding

/**
 * A small search suggestion of an artist: photo and name.
 */
class ArtistSmallHolder(
    private val binding: ItemTrackSmallBinding,
    private val callback: (Artist) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun setArtist(artist: Artist) {
        binding.smallItemImageview.setImageURI(artist.coverUrl)
        binding.smallItemTextview.text = artist.name
        // Set on each bind so a recycled row passes its current artist.
        binding.root.setOnClickListener { callback(artist) }
    }
}
