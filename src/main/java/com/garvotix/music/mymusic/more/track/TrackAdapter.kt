/*
 * Shows tracks as TrackLargeHolder rows. The constructor flags are fixed for the adapter's
 * lifetime and are applied to every holder, both at creation and on each full bind. When a list
 * update carries a PayloadShowCaseElement from TracksDiffCallback, only the download or like view
 * is changed instead of rebinding the whole row.
 */
package com.garvotix.music.mymusic.more.track

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.garvotix.enaza_common.BaseListAdapter
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.core.standalone.fragments.catalog.adapter.PayloadShowCaseElement
import com.garvotix.music.core.standalone.holder.TrackLargeHolder
import com.garvotix.music.databinding.StandaloneItemTrackLargeBinding
import com.garvotix.music.track.model.Track

class TrackAdapter(
    diffUtil: DiffUtil.ItemCallback<Track> = TracksDiffCallback(),
    private val onItemAction: (track: Track, type: ActionType) -> Unit,
    private val parentItemTrack: TrackLargeHolder.ParentItemTrack? = null,
    private val isChartSelection: Boolean = false,
    private val startHolderPaddingDp: Int = 0,
    private val isVisibleLike: Boolean = false,
    private val isVisibleDownload: Boolean = true
) : BaseListAdapter<Track, TrackLargeHolder>(diffUtil) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackLargeHolder {
        return TrackLargeHolder(
            binding = StandaloneItemTrackLargeBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
            onItemAction = onItemAction,
            parentItemTrack = parentItemTrack,
            isVisibleLike = isVisibleLike,
            isVisibleDownload = isVisibleDownload
        )
    }

    override fun onBindViewHolder(holder: TrackLargeHolder, position: Int) {
        super.onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: TrackLargeHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full bind: set the track and its position, then either
        // apply chart styling or hide the position and status views.
        if (payloads.isEmpty()) {
            holder.setTrack(currentList[position])
            holder.setPositionTrack(position)
            if (isChartSelection) {
                holder.setChartDesign(position)
            } else {
                holder.hidePositionAndStatusTrack()
                // A value of zero leaves the layout's own start padding untouched.
                if (startHolderPaddingDp != 0) {
                    holder.setPadding(startHolderPaddingDp)
                }
            }
        } else {
            // Only the first payload is read. A non-PayloadShowCaseElement value, or
            // ChangeArtists, falls into the empty branch, so the row keeps its old content.
            when (val element = payloads.getOrNull(0) as? PayloadShowCaseElement) {
                is PayloadShowCaseElement.ChangeDownloadState -> {
                    holder.updateDownloadState(element.isDownload)
                }
                is PayloadShowCaseElement.ChangeLikeState -> {
                    holder.updateLike(element.isLiked)
                }
                else -> {}
            }
        }
    }

}
