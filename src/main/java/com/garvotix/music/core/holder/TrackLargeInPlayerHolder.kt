/*
 * Builds the large track row used inside the player. At construction it moves the cover 20 dp in
 * from the left and hides the download, download-progress and menu controls.
 */
package com.garvotix.music.core.holder

import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.garvotix.music.core.util.Dimens

open class TrackLargeInPlayerHolder(
    parent: ViewGroup, callback: BaseTrackHolder.Callback?, coverWidth: Int, coverHeight: Int
) : TrackLargeHolder(parent, callback, coverWidth, coverHeight) {

    init {
        (cover.layoutParams as ConstraintLayout.LayoutParams).also {
            it.leftMargin = Dimens.dpToPx(parent.context, 20)
            // Assigning layoutParams back makes the view apply the changed margin.
            cover.layoutParams = it
        }

        downloadButton.visibility = View.GONE
        downloadProgressImage.visibility = View.GONE
        menuButton.visibility = View.GONE
    }
}
