package com.garvotix.music.core.standalone.holder

import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.album.model.Album
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.databinding.ItemAlbumLargeBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A large album row: cover, name, artists and year; a click opens it, its menu button opens the album menu.
 */
class AlbumLargeHolder(
    private val binding: ItemAlbumLargeBinding,
    private val callback: (Album) -> Unit
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val navigation: Navigation by inject()

    fun setAlbum(album: Album) {
        binding.albumCover.setImageURI(album.coverUrl)
        binding.albumName.text = album.name
        binding.artistName.text = album.artists.orEmpty().joinToString(", ") { it.name }
        binding.releaseYear.text = album.releaseYear
        binding.root.setOnClickListener { callback(album) }
        binding.menuButton.root.setOnClickListener { navigation.showAlbumMenu(album) }
    }
}
