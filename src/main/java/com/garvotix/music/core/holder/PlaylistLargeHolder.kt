/*
 * Binds a user playlist to the large playlist row: its title, a localized track count, a cover
 * built from several images taken from a separate track list, and click handlers for opening the
 * playlist and its menu. Callers pass both values through setPlaylist, and updateData reads both.
 * Once hideMenuButton removes the menu button from the layout, nothing in this holder shows it
 * again.
 */
package com.garvotix.music.core.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.Utils
import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.ui.MultiImageView
import com.garvotix.music.core.util.Navigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlaylistLargeHolder(private val parent: ViewGroup, private val coverWidth: Int, private val coverHeight: Int) : BasePlaylistHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_playlist_large, parent, false)), KoinComponent {

    private val prefs: Prefs by inject()
    private val navigation: Navigation by inject()
    private val playlistNameTextView: TextView = itemView.findViewById(R.id.playlist_name)
    private val playlistSizeTextView: TextView = itemView.findViewById(R.id.playlist_size)
    private val menuButton: View = itemView.findViewById(R.id.menu_button)
    private val coverImage = itemView.findViewById<FrameLayout>(kz.meltetra.music.R.id.cover_imageview)
    /**
     * Source list for the cover images, kept apart from playlist.tracks; until setPlaylist
     * replaces it, it is empty and the cover gets no sources.
     */
    private var tracks = ArrayList<Track>()

    override fun updateData() {
        val playlist = playlist ?: return

        playlistNameTextView.text = playlist.title
        // The count text uses playlist.tracks, not the tracks field; Utils.skl receives that
        // count, the language from prefs and the three string forms tracks_1, tracks_2 and
        // tracks_0.
        val t1 = parent.context.getString(R.string.tracks_1)
        val t2 = parent.context.getString(R.string.tracks_2)
        val t5 = parent.context.getString(R.string.tracks_0)
        playlistSizeTextView.text = Utils.skl(playlist.tracks.size, prefs.language, t1, t2, t5, true)

        // A new MultiImageView is built on each bind and fed only the tracks whose cover is
        // non-null; five tracks with two missing covers add three sources.
        val multiImageView = MultiImageView(parent.context, coverImage, coverWidth, coverHeight)
        for (track in tracks) {
            track.cover?.let {
                multiImageView.addSource(it)
            }
        }

        multiImageView.draw {}

        itemView.setOnClickListener { navigation.showPlaylist(playlist) }
        menuButton.setOnClickListener { navigation.showPlaylistMenu(playlist) }
    }

    fun setPlaylist(playlist: UserPlaylist?, tracks: ArrayList<Track>) {
        // The tracks are stored before the playlist is assigned.
        this.tracks = tracks
        this.playlist = playlist
    }

    fun hideMenuButton() {
        menuButton.visibility = View.GONE
    }
}
