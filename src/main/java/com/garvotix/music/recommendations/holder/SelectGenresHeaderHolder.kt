/*
 * Sets the text of the row above the grid of genres or artists.
 */
package com.garvotix.music.recommendations.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R

/**
 * The line above the grid of the genres or artists to choose.
 */
class SelectGenresHeaderHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_select_genres_header_garvotix, parent, false)
) {
    /**
     * The layout's root must be a TextView, as the cast requires; true picks the artists' text.
     */
    fun bindData(isArtists: Boolean) {
        (itemView as TextView).setText(
            if (isArtists) R.string.select_genres_header_artists else R.string.select_genres_header_genres
        )
    }
}
