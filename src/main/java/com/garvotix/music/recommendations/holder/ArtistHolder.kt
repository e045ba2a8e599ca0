/*
 * Binds one RecyclerView row to an artist: it shows the name and a circular cover image and shows
 * or hides a liked marker. The injected preferences decide whether the image loads in offline
 * mode. Each click passes the artist id to the listener, and the Boolean it returns becomes the
 * row's new selected state.
 */
package com.garvotix.music.recommendations.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.People
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.util.ImageManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The listener decides the selection: its Boolean result is stored as the row's state.
 */
class ArtistHolder(
    parent: ViewGroup,
    val listener: (artistId: Int) -> Boolean,
    private val imageWidth: Int,
    private val imageHeight: Int
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.item_artist,
        parent,
        false
    )
), KoinComponent {

    private val prefs: Prefs by inject()
    private val artistIcon: ImageView = itemView.findViewById(R.id.artist_icon)
    private val artistLikeIcon: ImageView = itemView.findViewById(R.id.artist_liked)
    private val title: TextView = itemView.findViewById(R.id.artist_title)
    private val artistItem: ConstraintLayout = itemView.findViewById(R.id.artist_item)

    /**
     * Holds the value last passed to bindData or returned by the listener, and changeSelection
     * reads it.
     */
    private var isSelected = false

    fun bindData(obj: Any, isSelected: Boolean) {
        // Throws ClassCastException if obj is not a People.
        val artist = obj as People
        title.text = artist.name
        this.isSelected = isSelected
        changeSelection()
        ImageManager.setImage(
            artist.cover,
            artistIcon,
            imageWidth,
            imageHeight,
            ResizeType.resize,
            R.drawable.artist_cover_85,
            circle = true,
            isOffline = prefs.isOffline
        )

        // The click listener is replaced on every bind, so a recycled row reports the id of the
        // artist now bound to it.
        artistItem.setOnClickListener {
            this.isSelected = listener(artist.id)
            changeSelection()
        }
    }

    private fun changeSelection() {
        // GONE, unlike INVISIBLE, leaves no empty space for the hidden icon.
        artistLikeIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
    }
}
