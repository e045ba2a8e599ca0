package com.garvotix.music.core.standalone.holder

import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.databinding.StandaloneItemArtistLargeBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A large artist row: photo and name; a click opens the artist, its menu button opens the artist menu.
 */
class ArtistLargeHolder(
    private val binding: StandaloneItemArtistLargeBinding,
    private val callback: (Artist) -> Unit
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val navigation: Navigation by inject()

    fun setArtist(artist: Artist) {
        binding.cover.setImageURI(artist.coverUrl)
        binding.artist.text = artist.name
        binding.root.setOnClickListener { callback(artist) }
        binding.menuButton.root.setOnClickListener { navigation.showArtistMenu(artist, false) }
    }
}
