/*
 * Binds a playlist into a square tile: a cover mosaic drawn from its tracks' covers, the title,
 * and a click that opens the playlist through the injected Navigation.
 */
package com.garvotix.music.core.holder

import android.view.ViewGroup

import com.garvotix.music.core.ui.MultiImageView
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.databinding.ItemPlaylistSquareBinding

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlaylistSquareHolder(
        private val parent: ViewGroup,
        private val viewBinding: ItemPlaylistSquareBinding)
    : BindingBasePlaylistHolder(viewBinding), KoinComponent {
    private val navigation: Navigation by inject()
    /**
     * Computed once per holder as 110 dp in pixels, and used for both width and height so the
     * cover stays square.
     */
    private var coverSize = Dimens.dpToPx(parent.context, 110)
    override fun updateData() {
        val playlist = this.playlist ?: return
        viewBinding.cover.setClipToOutline(true)
        MultiImageView(parent.context, viewBinding.cover, coverSize, coverSize).also { view ->
            playlist.tracks.map { it.cover.orEmpty() }.forEach { view.addSource(it) }
            view.draw {  }
        }
        viewBinding.name.setText(playlist.title)
        viewBinding.root.setOnClickListener { navigation.showPlaylist(playlist) }
    }
}
