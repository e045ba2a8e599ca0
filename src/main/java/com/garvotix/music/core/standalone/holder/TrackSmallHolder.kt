/*
 * Fills the shared small-item layout with a track, using its showcase cover, and reports a tap to
 * the caller's callback.
 */
package com.garvotix.music.core.standalone.holder

import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.databinding.ItemTrackSmallBinding
import com.garvotix.music.track.model.Track

/**
 * A small search suggestion of a track: cover and name.
 */
class TrackSmallHolder(
    private val binding: ItemTrackSmallBinding,
    private val callback: (Track) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun setTrack(track: Track) {
        binding.smallItemImageview.setImageURI(track.showCaseElementCoverUrl)
        binding.smallItemTextview.text = track.name
        // Set on each bind so a recycled row passes its current track.
        binding.root.setOnClickListener { callback(track) }
    }
}
