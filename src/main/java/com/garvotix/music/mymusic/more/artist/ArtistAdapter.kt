/*
 * Shows artists in a RecyclerView through BaseListAdapter, which diffs lists with the given
 * callback, ArtistDiffCallback by default. Each row is an ArtistLargeHolder, and setArtist fills
 * it from the artist at that position.
 */
package com.garvotix.music.mymusic.more.artist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.garvotix.enaza_common.BaseListAdapter
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.standalone.holder.ArtistLargeHolder
import com.garvotix.music.databinding.StandaloneItemArtistLargeBinding

class ArtistAdapter(
    diffUtil: DiffUtil.ItemCallback<Artist> = ArtistDiffCallback(),
    private val showArtistCommand: (Artist) -> Unit
) : BaseListAdapter<Artist, ArtistLargeHolder>(diffUtil) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtistLargeHolder {
        // The lambda forwards the artist the holder reports to showArtistCommand, so every row
        // shares a single command instance.
        return ArtistLargeHolder(StandaloneItemArtistLargeBinding.inflate(LayoutInflater.from(parent.context), parent, false)) {
            showArtistCommand(it)
        }
    }

    override fun onBindViewHolder(holder: ArtistLargeHolder, position: Int) {
        holder.setArtist(currentList[position])
    }
}
