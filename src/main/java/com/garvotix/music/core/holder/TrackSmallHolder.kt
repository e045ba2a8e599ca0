/*
 * Builds a compact track row from the small item layout. When the base class asks for a refresh,
 * it loads the cover at the given size, passing the offline flag from the injected Prefs. It also
 * shows the track name and makes a tap play the track. Like and download refreshes do nothing, and
 * whether the track can play only changes the row's opacity.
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

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TrackSmallHolder(
    parent: ViewGroup, callback: BaseTrackHolder.Callback, private val coverWidth: Int, private val coverHeight: Int
) : BaseTrackHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_track_small, parent, false), callback
), KoinComponent {
    private val prefs: Prefs by inject()

    private val coverImageView = itemView.findViewById<ImageView>(R.id.small_item_imageview)
    private val nameTextView = itemView.findViewById<TextView>(R.id.small_item_textview)

    override fun updateData() {
        ImageManager.setImage(
            track.cover,
            coverImageView,
            coverWidth,
            coverHeight,
            ResizeType.resize,
            R.drawable.track_cover_60,
            isOffline = prefs.isOffline
        )
        nameTextView.text = track.name


        // Safe-call means a tap does nothing when the callback is null.
        itemView.setOnClickListener { callback?.playTrack(track) }
    }

    override fun updateLike(isLiked: Boolean) {}

    override fun updateCanPlay() {
        if (track.canPlayNow()) {
            itemView.alpha = 1f
        } else {
            // A track that cannot play now is drawn at 35% opacity but stays clickable.
            itemView.alpha = 0.35f
        }
    }

    override fun updateDownload() {}
}
