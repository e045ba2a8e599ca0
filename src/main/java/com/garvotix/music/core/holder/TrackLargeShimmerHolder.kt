/*
 * A RecyclerView holder that inflates a placeholder row and starts its shimmer animation as soon
 * as it is created.
 */
package com.garvotix.music.core.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.facebook.shimmer.ShimmerFrameLayout

class TrackLargeShimmerHolder(parent: ViewGroup):
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_track_large_shimmer, parent, false)) {

    init {
        startAnimation()
    }

    fun startAnimation() {
        // The cast requires the inflated layout's root to be a ShimmerFrameLayout.
        val layout = itemView as ShimmerFrameLayout
        // The check leaves an already running animation untouched when this is called again.
        if(!layout.isAnimationStarted)
            layout.startShimmerAnimation()
    }
}
