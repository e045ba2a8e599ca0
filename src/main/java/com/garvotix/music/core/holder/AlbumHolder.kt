/*
 * Binds one album to an inflated large album item and wires its clicks to navigation. Navigation
 * and preferences come from Koin injection. Each updateData call loads the cover at the size
 * passed to the constructor, using the offline flag from preferences. It then fills the title, the
 * joined artist names and the track count text. The whole item opens the album and the menu button
 * opens its menu.
 */
package com.garvotix.music.core.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.Utils
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class AlbumHolder(private val parent: ViewGroup, private val coverWidth: Int, private val coverHeight: Int) :
    BaseAlbumHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_album_large, parent, false)),
    KoinComponent {
    internal val navigation by inject<Navigation>()
    private val prefs by inject<Prefs>()

    private val coverImageView: ImageView = itemView.findViewById(R.id.album_cover)
    private val titleTextView: TextView = itemView.findViewById(R.id.title)
    private val artistTextView: TextView = itemView.findViewById(R.id.artist)
    private val tracksCountTextView: TextView = itemView.findViewById(R.id.tracks_count)
    private val menuButton: ImageView = itemView.findViewById(R.id.menu_button)

    override fun updateData() {
        // When getAlbum() returns null nothing is rebound, so the views and listeners keep
        // whatever the previous bind set.
        getAlbum()?.let { album ->
            ImageManager.setImage(
                album.cover,
                coverImageView,
                coverWidth,
                coverHeight,
                ResizeType.resize,
                R.drawable.ic_album_cover_140,
                true,
                false,
                prefs.isOffline
            )
            titleTextView.text = album.name
            // A null people list gives empty text; two people named A and B give "A, B".
            artistTextView.text = TextUtils.join(", ", album.peoples?.map { it.name } ?: emptyList<String>())
            val tracks1 = parent.context.getString(R.string.tracks_1)
            val tracks2 = parent.context.getString(R.string.tracks_2)
            val tracks0 = parent.context.getString(R.string.tracks_0)

            // A null trackIds list is counted as 0 tracks.
            tracksCountTextView.text =
                Utils.skl(album.trackIds?.size ?: 0, prefs.language, tracks1, tracks2, tracks0, true)

            // Listeners are replaced on every bind so they capture the current album.
            itemView.setOnClickListener {
                navigation.showAlbum(album.id)
            }
            menuButton.setOnClickListener {
                navigation.showAlbumMenu(album)
            }
        }
    }

    /**
     * Nothing in this class makes the button visible again, so once hidden it stays hidden across
     * later binds.
     */
    fun hideMenuButton() {
        menuButton.visibility = View.GONE
    }
}
