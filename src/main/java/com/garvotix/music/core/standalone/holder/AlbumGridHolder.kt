/*
 * Binds one album into a grid cell and takes Navigation from Koin, so the holder needs no callback
 * to open the album.
 */
package com.garvotix.music.core.standalone.holder

import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.album.model.Album
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.databinding.ItemAlbumBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * An album square of a grid: cover, name and year; a click opens the album.
 */
class AlbumGridHolder(private val binding: ItemAlbumBinding) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    private val navigation: Navigation by inject()

    fun setData(album: Album) {
        binding.cover.setImageURI(album.coverUrl)
        binding.name.text = album.name
        binding.releaseYear.text = album.releaseYear
        // The listener is set on every bind, so a recycled cell opens the album it now shows.
        binding.root.setOnClickListener { navigation.showAlbum(album.id) }
    }
}
