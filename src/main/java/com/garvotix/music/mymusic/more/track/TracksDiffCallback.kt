/*
 * Tells DiffUtil how to match Track items between lists and which single field change to report,
 * so TrackAdapter can update one view instead of rebinding a changed row.
 */
package com.garvotix.music.mymusic.more.track

import androidx.recyclerview.widget.DiffUtil
import com.garvotix.music.core.standalone.fragments.catalog.adapter.PayloadShowCaseElement
import com.garvotix.music.track.model.Track

class TracksDiffCallback : DiffUtil.ItemCallback<Track>() {
    override fun areItemsTheSame(oldItem: Track, newItem: Track): Boolean {
        // Matching by id makes an edited track count as a change to the same row rather than a
        // removal plus an insertion.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Track, newItem: Track): Boolean {
        return oldItem == newItem
    }

    /**
     * The checks run in order and only the first difference is reported. For example, a track that
     * becomes both downloaded and liked yields only ChangeDownloadState. Returning null asks for a
     * full rebind.
     */
    override fun getChangePayload(oldItem: Track, newItem: Track): Any? {
        return when {
            oldItem.isDownloaded != newItem.isDownloaded -> {
                PayloadShowCaseElement.ChangeDownloadState(newItem.isDownloaded)
            }
            oldItem.artists != newItem.artists -> {
                PayloadShowCaseElement.ChangeArtists
            }
            oldItem.isLiked != newItem.isLiked -> {
                PayloadShowCaseElement.ChangeLikeState(newItem.isLiked)
            }
            else -> null
        }
    }
}
