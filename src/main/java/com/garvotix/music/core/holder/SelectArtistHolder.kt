/*
 * Fills a small artist row in the select-artist list with the artist's cover and name. The text
 * colour depends on where the list was opened: rows opened from the player get a fixed light
 * colour, and all others follow the theme's title attribute. Context and Prefs come from Koin.
 */
package com.garvotix.music.core.holder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garvotix.music.R
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.adapter.SelectArtistAdapter
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.standalone.utils.extension.getAttrColor
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.ImageManager
import com.facebook.drawee.view.SimpleDraweeView

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SelectArtistHolder(private val view: View,
                         private val accessFrom: SelectArtistAdapter.AccessFrom)
    : RecyclerView.ViewHolder(view), KoinComponent {
    private val context: Context by inject()
    private val prefs: Prefs by inject()
    /**
     * 36 dp converted with the injected context when the holder is created, and used as both cover
     * width and height.
     */
    private val iconSize = Dimens.dpToPx(context, 36)

    fun setArtist(artist: Artist) {
        val icon = view.findViewById<SimpleDraweeView>(R.id.small_item_imageview)
        // prefs.isOffline is read on each call and passed through to ImageManager, along with the
        // circular stub drawable as the placeholder resource.
        ImageManager.setImage(artist.coverUrl, icon, iconSize, iconSize,
                ResizeType.resize, R.drawable.stub_artist_cover_circle, false, true, prefs.isOffline)

        view.findViewById<TextView>(R.id.small_item_textview).apply {
            text = artist.name
            when (accessFrom) {
                // This branch resolves the colour through the injected context, while the else
                // branch reads the theme attribute from the row view's own context.
                SelectArtistAdapter.AccessFrom.PLAYER -> setTextColor(ContextCompat.getColor(this@SelectArtistHolder.context, R.color.light_standalone_color_white))
                else -> setTextColor(view.context.getAttrColor(R.attr.standalone_color_title))
            }
        }
    }
}
