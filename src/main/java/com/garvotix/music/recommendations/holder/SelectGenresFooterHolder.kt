package com.garvotix.music.recommendations.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R

/**
 * The room under the grid, so that its last row is not hidden by the select button.
 */
class SelectGenresFooterHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_select_genres_footer_garvotix, parent, false)
)
