/*
 * Renders one page of tracks: each bind clears a LinearLayout and fills it with one carousel track
 * row per track on the page. Rows share a cover size measured once per holder, and tapping a row
 * starts playback over the whole track list rather than only the page.
 */
package com.garvotix.music.recommendations.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.holder.BaseTrackHolder
import com.garvotix.music.core.holder.TrackLargeInCarouselHolder
import com.garvotix.music.core.player.PlayerHelper
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.ThemeUtils

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RecommendationsTracksPageHolder(private val parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_recommendations_tracks_page, parent, false)),
    KoinComponent {

    private val themeUtils: ThemeUtils by inject()
    private val context: Context by inject()
    /**
     * Measured once from the item_track_large layout's cover view, so every row built in bindData
     * reuses this pair instead of measuring per track.
     */
    private val coverViewSize = ImageManager.measureImageView(parent.context, R.layout.item_track_large, R.id.cover)

    private val playerHelper: PlayerHelper by inject()

    fun bindData(allTracks: ArrayList<Track>, tracks: ArrayList<Track>, pageIsLast: Boolean) {
        val tracksLayout = itemView.findViewById<LinearLayout>(R.id.tracks).apply {
            dividerDrawable = ContextCompat.getDrawable(this@RecommendationsTracksPageHolder.parent.context,
                themeUtils.getDrawable(this@RecommendationsTracksPageHolder.parent.context, R.attr.list_divider))
            layoutParams = (layoutParams as RecyclerView.LayoutParams).apply {
                // Leaves a 10 dp gap after each page except the last, so the final page ends
                // flush.
                rightMargin = if (pageIsLast) 0 else Dimens.dpToPx(context, 10)
            }
            // A recycled holder still holds the previous page's rows, which would pile up without
            // this clear.
            removeAllViews()
        }

        tracks.forEach {
            TrackLargeInCarouselHolder(parent, object : BaseTrackHolder.Callback {
                override fun playTrack(track: Track) {
                    // indexOf picks the first equal track in allTracks, so playback starts at that
                    // track's position in the full list.
                    playerHelper.playGeneric(allTracks, allTracks.indexOf(track))
                }
            }, coverViewSize.first, coverViewSize.second).apply {
                track = it
                tracksLayout.addView(itemView)
            }
        }
    }
}
