package com.garvotix.music.core.standalone.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.app_entities.model.ActionType
import com.garvotix.music.databinding.StandaloneItemTrackLargeBinding
import com.garvotix.music.track.model.Track

/**
 * A large track row: cover (or the track's number in an album), title, artists, like, download and menu buttons.
 * Every button reports to [onItemAction] with its ActionType; a chart shows the place and the movement.
 */
class TrackLargeHolder(
    private val binding: StandaloneItemTrackLargeBinding,
    private val onItemAction: (Track, ActionType) -> Unit,
    private val parentItemTrack: ParentItemTrack?,
    private val isVisibleLike: Boolean = false,
    private val isVisibleDownload: Boolean = true,
) : RecyclerView.ViewHolder(binding.root) {

    /** Where the row stands: in an album the cover gives way to the track's number. */
    enum class ParentItemTrack { ALBUM, PLAYLIST, SELECTION, ARTIST }

    private var track: Track? = null
    private var parentId: Int? = null

    init {
        binding.like.visibility = if (isVisibleLike) View.VISIBLE else View.GONE
        binding.download.visibility = if (isVisibleDownload) View.VISIBLE else View.GONE
        binding.root.setOnClickListener { track?.let { onItemAction(it, ActionType.ItemClick(parentId)) } }
        binding.like.setOnClickListener { track?.let { onItemAction(it, ActionType.LikeClick(parentId)) } }
        binding.download.setOnClickListener { track?.let { onItemAction(it, ActionType.DownloadClick(parentId)) } }
        binding.menu.setOnClickListener { track?.let { onItemAction(it, ActionType.MenuClick(parentId)) } }
    }

    fun setTrack(track: Track, parentId: Int? = null) {
        this.track = track
        this.parentId = parentId
        binding.cover.setImageURI(track.showCaseElementCoverUrl)
        binding.title.text = track.name
        binding.artist.text = track.peoplesAsString
        val inAlbum = parentItemTrack == ParentItemTrack.ALBUM
        binding.cover.visibility = if (inAlbum) View.INVISIBLE else View.VISIBLE
        binding.coverAlbum.visibility = if (inAlbum) View.VISIBLE else View.GONE
        binding.albumPositionTrack.visibility = if (inAlbum) View.VISIBLE else View.GONE
        updateLike(track.isLiked)
        updateDownloadState(track.isDownloaded)
    }

    /** The track's number in its album (from 1). */
    fun setPositionTrack(position: Int) {
        binding.albumPositionTrack.text = (position + 1).toString()
    }

    /** A chart's row: its place and whether the track rose, fell or is new. */
    fun setChartDesign(position: Int) {
        binding.positionLayout.visibility = View.VISIBLE
        binding.chartPositionTrack.text = (position + 1).toString()
        val movement = track?.movement ?: 0
        binding.statusIcon.visibility = if (movement != 0 || track?.isNew == true) View.VISIBLE else View.INVISIBLE
        binding.statusIcon.rotation = if (movement < 0) 180f else 0f
    }

    fun hidePositionAndStatusTrack() {
        binding.positionLayout.visibility = View.GONE
        binding.statusIcon.visibility = View.GONE
    }

    /** The row's start padding, in dp. */
    fun setPadding(startDp: Int) {
        val px = (startDp * itemView.resources.displayMetrics.density).toInt()
        binding.clItem.setPadding(px, binding.clItem.paddingTop, binding.clItem.paddingRight, binding.clItem.paddingBottom)
    }

    fun updateDownloadState(isDownloaded: Boolean) {
        binding.icDownloadSucces.visibility = if (isDownloaded) View.VISIBLE else View.GONE
        binding.download.isSelected = isDownloaded
    }

    fun updateLike(isLiked: Boolean) {
        binding.like.isSelected = isLiked
    }
}
