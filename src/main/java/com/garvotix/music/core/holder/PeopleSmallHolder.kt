/*
 * Binds one person to the small track-style row: updateData reads the people value held by the
 * base holder, loads its cover, shows its name and sets the row click. Navigation and Prefs come
 * from Koin on first use, and the constructor fixes the image size for the holder.
 */
package com.garvotix.music.core.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PeopleSmallHolder(parent: ViewGroup, private val imageWidth: Int, private val imageHeight: Int) : BasePeopleHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_track_small, parent, false)), KoinComponent {

    private val navigation: Navigation by inject()
    private val prefs: Prefs by inject()
    private val coverImageView: ImageView = itemView.findViewById(R.id.small_item_imageview)
    private val artistTextView: TextView = itemView.findViewById(R.id.small_item_textview)

    /**
     * Optional hook that runs on every row click before the artist screen opens; when it is null,
     * the click only navigates.
     */
    var clicked: (() -> Unit)? = null

    override fun updateData() {
        // With no people bound, the row keeps its previous cover, text and click listener.
        val people = people ?: return

        ImageManager.setImage(people.cover,
            coverImageView,
            imageWidth,
            imageHeight,
            ResizeType.resize,
            R.drawable.artist_cover_85,
            false,
            true,
            prefs.isOffline)

        artistTextView.text = people.name

        // The listener is replaced on each bind and captures this call's people, so a recycled row
        // opens the artist it currently shows.
        itemView.setOnClickListener {
            clicked?.invoke()
            navigation.showArtist(people.id)
        }
    }
}
