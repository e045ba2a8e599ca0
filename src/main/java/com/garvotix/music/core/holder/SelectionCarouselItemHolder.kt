/*
 * Shows one selection as a square carousel page with a cover, a title, a play button whose icon
 * follows the player, and a download badge. Assigning `selection` redraws everything through
 * updateData. While the item view is attached to a window, the holder listens to the player state,
 * the current list info and download broadcasts, and it detaches all three when the view is
 * detached. Each callback stores the new value in a field and redraws only its own part. The
 * download state is reset to UNDEFINED on every bind and is then looked up in the database.
 */
package com.garvotix.music.core.holder

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.garvotix.music.R
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.data.legacy.entity.Selection
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.util.DownloadIntentReceiveHelper
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SelectionCarouselItemHolder(
    parent: ViewGroup
    , private val coverWidth: Int
    , private val coverHeight: Int
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.item_catalog_slider_square_page, parent, false)
), KoinComponent {

    /**
     * Every assignment triggers a full redraw. Assigning null leaves the views showing the
     * previous item, because updateData does nothing when `selection` is null.
     */
    var selection: Selection? = null
        set(value) {
            field = value
            updateData()
        }

    private val coverImageView = itemView.findViewById<View>(R.id.cover) as ImageView
    private val titleTextView = itemView.findViewById<View>(R.id.title) as TextView
    internal val playImageView = itemView.findViewById<View>(R.id.play_button) as ImageView
    internal val playProgress = itemView.findViewById<View>(R.id.player_preparing_progress) as ProgressBar
    private val downloadStatusImage: ImageView = itemView.findViewById(R.id.download_status)

    internal val navigation: Navigation by inject()

    private val prefs: Prefs by inject()

    private val playerController: PlayerController by inject()

    private val bm: LocalBroadcastManager by inject()

    /**
     * Holds 0 when the playing list is not a selection. updateIsPlaying compares it with
     * `selection?.id`.
     */
    private var currentPlayingSelectionId = 0
    private var currentPlayerState: PlayerState = PlayerState.IDLE
    private var downloadState: DownloadState = DownloadState.UNDEFINED

    /**
     * Subscriptions follow window attachment, not binding, so a detached holder keeps no
     * observers. The observers below are declared after this block, but the listener only calls
     * subscribe on a later attach, when every property is already initialized.
     */
    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = subscribe()
            override fun onViewDetachedFromWindow(v: View) = unsubscribe()
        })
    }

    private val playerStateObserver = object : Observer<PlayerState> {
        override fun onChanged(t: PlayerState) {
            currentPlayerState = t
            updateIsPlaying()
        }
    }
    /**
     * A null list, a list of another type, or a null id all map to 0, so no card shows as playing.
     */
    private val currentListInfoObserver = object : Observer<ListInfo?> {
        override fun onChanged(t: ListInfo?) {
            val list = t
            if (list != null && list.type == ListInfo.Type.SELECTION) {
                currentPlayingSelectionId = list.id ?: 0
            } else {
                currentPlayingSelectionId = 0
            }
            updateIsPlaying()
        }
    }
    /**
     * `contentId` reads `selection` on every call, so the receiver follows the holder after a
     * rebind without resubscribing. The progress value is ignored, and only the state is rendered.
     */
    private val downloadReceiver = object : DownloadIntentReceiveHelper(4) {
        override val contentId get() = selection?.id ?: 0

        override fun updateState(state: DownloadState, progress: Int) {
            downloadState = state
            updateDownload()
        }
    }

    fun updateData() {
        selection?.let { selection ->
            val cover = selection.extraCover ?: selection.cover
            ImageManager.setImage(
                cover
                , coverImageView
                , coverWidth
                , coverHeight
                , ResizeType.crop
                , R.drawable.ic_compilation_cover_180
                , isRounded = true
                , isOffline = prefs.isOffline
            )
            titleTextView.text = selection.title
            // New listeners are created on each bind so they capture the current selection rather
            // than the one from a recycled binding.
            playImageView.setOnClickListener(PlayButtonClickListener(selection, this))
            itemView.setOnClickListener(ItemClickListener(selection, this))
            updateIsPlaying()

            // Without this reset, updateDownload would render the previous item's state instead of
            // querying the database for this one.
            downloadState = DownloadState.UNDEFINED
            updateDownload()
        }
    }

    private fun subscribe() {
        downloadReceiver.subscribe(bm)
        playerController.playerState.observeForever(playerStateObserver)
        playerController.orderController.currentListInfo().observeForever(currentListInfoObserver)
    }

    /**
     * Removes the same observer instances that subscribe registered, so attach and detach can
     * repeat without stacking observers.
     */
    private fun unsubscribe() {
        downloadReceiver.unsubscribe(bm)
        playerController.playerState.removeObserver(playerStateObserver)
        playerController.orderController.currentListInfo()
            .removeObserver(currentListInfoObserver)
    }

    private fun updateIsPlaying() {
        // For example, if the current list is a selection with id 7, this card's selection has id
        // 7, and the state is LOADING, the card shows the white circle and the spinner. Any other
        // card shows the plain play icon.
        if (currentPlayingSelectionId == selection?.id) {
            when (currentPlayerState) {
                PlayerState.PLAYING -> {
                    playImageView.setImageResource(R.drawable.ic_now_playing_40)
                    (playImageView.drawable as AnimationDrawable).start()
                    playProgress.visibility = View.GONE
                }
                PlayerState.LOADING -> {
                    playImageView.setImageResource(R.drawable.ic_white_circle)
                    playProgress.visibility = View.VISIBLE
                }
                PlayerState.IDLE, PlayerState.PAUSED -> {
                    playImageView.setImageResource(R.drawable.ic_play_40)
                    playProgress.visibility = View.GONE
                }
            }
        } else {
            playImageView.setImageResource(R.drawable.ic_play_40)
            playProgress.visibility = View.GONE
        }
    }

    private fun updateDownload() {
        when (downloadState) {
            // Resolve the actual state from the database, then render it
            DownloadState.UNDEFINED -> {
                val item = selection
                if (item != null) {
                    // A completed download gives OFFLINE_READY. A download record that is not
                    // completed gives OFFLINE_LOADING, and no record gives ONLINE_ONLY.
                    val download = DB.instance().getDownload(Download.TYPE_SELECTION, item.id)
                    downloadState = when {
                        download != null && download.isCompleted -> DownloadState.OFFLINE_READY
                        DB.instance().hasDownload(Download.TYPE_SELECTION, item.id) ->
                            DownloadState.OFFLINE_LOADING
                        else -> DownloadState.ONLINE_ONLY
                    }
                } else {
                    downloadState = DownloadState.ONLINE_ONLY
                }
                // The recursion goes only one level deep, because `downloadState` is no longer
                // UNDEFINED when it re-enters.
                updateDownload()
            }
            // The badge is visible only in OFFLINE_READY. Loading, removing and online-only states
            // all hide it.
            DownloadState.OFFLINE_LOADING -> {
                downloadStatusImage.visibility = View.GONE
            }
            DownloadState.OFFLINE_READY -> downloadStatusImage.visibility = View.VISIBLE
            DownloadState.ONLINE_ONLY -> downloadStatusImage.visibility = View.GONE
            DownloadState.REMOVING -> downloadStatusImage.visibility = View.GONE
        }
    }

}
