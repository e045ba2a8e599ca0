/*
 * Binds a UserPlaylist into a large playlist row shown inside a menu: the title, a mosaic cover
 * built from its tracks' cover URLs, and a click that hands the playlist back to the supplied
 * callback. updateData reads the playlist held by BasePlaylistHolder, so it changes nothing until
 * one is set.
 */
package com.garvotix.music.core.holder

import android.view.View
import android.view.ViewGroup

import com.garvotix.music.R
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.ui.MultiImageView
import com.garvotix.music.databinding.ItemPlaylistLargeBinding

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlaylistInMenuLargeHolder(
        private val viewBinding: ItemPlaylistLargeBinding,
        private val parent: ViewGroup,
        private val coverWidth: Int,
        private val coverHeight: Int,
        private val clickCallback: (UserPlaylist) -> Unit)
    : BasePlaylistHolder(viewBinding.root), KoinComponent {
    private val prefs: Prefs by inject()
    override fun updateData() {
        // With no playlist bound, the row keeps whatever it showed from an earlier bind.
        val playlist = this.playlist ?: return
        viewBinding.coverImageview.clipToOutline = true
        viewBinding.playlistName.setText(playlist.title)
        viewBinding.playlistSize.setTextColor(parent.context.getAttrColor(R.attr.standalone_color_text))

        MultiImageView(parent.context, viewBinding.coverImageview, coverWidth, coverHeight).also { view ->
            playlist.tracks.map { it.cover.orEmpty() }.forEach { view.addSource(it) }
            view.draw { }
        }
        // The listener captures this bound playlist, and each later bind replaces it.
        itemView.setOnClickListener { clickCallback(playlist) }
        // The menu button is found by id on itemView rather than through the binding, and is
        // hidden on every bind.
        itemView.findViewById<View>(R.id.menu_button).visibility = View.GONE
    }
}
