/*
 * Shows one selection as a rectangular slider page with its cover, title, description, play button
 * and download badge, and keeps that page in step with the player and with downloads. Setting the
 * selection binds the views. While the item view is attached to a window, observers of the player
 * state and the current list, plus a download broadcast receiver, push changes into shared fields.
 * Those fields then drive the play icon and the download badge. Cover sizes are measured once and
 * shared by every holder through the companion object.
 */
package com.garvotix.music.core.holder

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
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

/**
 * Inflates the page layout into the parent without attaching it, and also registers as a Koin
 * component so its dependencies can be injected.
 */
class SelectionRectItemHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_catalog_slider_rect_page, parent, false)), KoinComponent {

    /**
     * Assigning a value, including the same one, re-runs updateData, so rebinding a recycled
     * holder only needs this setter.
     */
    var selection: Selection? = null
        set(value) {
            field = value
            updateData()
        }

    companion object {

        /**
         * These sizes are written only by measureItemIfNeed and are read by all holders as the
         * requested image size.
         */
        var coverWidth: Int = 0
            private set
        var coverHeight: Int = 0
            private set
        var itemHeight: Int = 0
            private set

        // Measures the item once by inflating a detached copy at full screen width.
        fun measureItemIfNeed(context: Context) {
            // Both sizes start at 0, so the measurement runs until it yields a nonzero cover size.
            // A layout that measures to 0x0 is measured again on every call.
            if (coverHeight == 0 && coverWidth == 0) {
                val wrap = RelativeLayout(context)
                // The throwaway view is inflated with the light app theme, so its measurements do
                // not depend on the caller's theme.
                val ctx = ContextThemeWrapper(context, R.style.AppTheme_Light)
                val itemView = LayoutInflater.from(ctx)
                        .inflate(R.layout.item_catalog_slider_rect_page, wrap, false)
                val r = context.resources
                val p = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                // The width is fixed to the full screen width in pixels, and the height is left
                // unbounded. On a 1080 px wide screen, the cover's measured size is what the
                // layout gives it at 1080 px.
                itemView.measure(View.MeasureSpec.makeMeasureSpec(r.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY), p)
                val imageTmp = itemView.findViewById<ImageView>(R.id.cover)
                coverWidth = imageTmp.measuredWidth
                coverHeight = imageTmp.measuredHeight
                itemHeight = itemView.measuredHeight
            }
        }
    }

    internal val navigation: Navigation by inject()
    private val prefs: Prefs by inject()
    private val playerController: PlayerController by inject()
    private val bm: LocalBroadcastManager by inject()

    private val coverImageView = itemView.findViewById<ImageView>(R.id.cover)
    private val titleTextView = itemView.findViewById<TextView>(R.id.title)
    private val subtitleFirstTextView = itemView.findViewById<TextView>(R.id.subtitle)
    internal val playImageView = itemView.findViewById<ImageView>(R.id.play_button)
    internal val playProgress = itemView.findViewById<ProgressBar>(R.id.player_preparing_progress)
    private val downloadStatusImage = itemView.findViewById<ImageView>(R.id.download_status)

    private var currentPlayerState = PlayerState.IDLE
    private var currentPlayingSelectionId: Int = 0
    private var downloadState: DownloadState = DownloadState.UNDEFINED

    /**
     * Subscriptions follow the window attachment, so a detached or recycled view stops receiving
     * player and download updates.
     */
    private val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            subscribe()
        }

        override fun onViewDetachedFromWindow(v: View) {
            unsubscribe()
        }
    }

    init {
        measureItemIfNeed(parent.context)
        itemView.addOnAttachStateChangeListener(onAttachStateChangeListener)
    }

    /**
     * Non-null assertion: a null player state posted by the LiveData would throw here.
     */
    private val playerStateObserver: Observer<PlayerState> = Observer {
        currentPlayerState = it!!
        updateIsPlaying()
    }

    /**
     * Only a playing list of type SELECTION marks a selection as current. Any other list, or a
     * SELECTION list without an id, resets the current id to 0.
     */
    private val currentListInfoObserver: Observer<ListInfo> = Observer {
        if (it != null && it.type == ListInfo.Type.SELECTION) {
            currentPlayingSelectionId = it.id ?: 0
        } else {
            currentPlayingSelectionId = 0
        }
        updateIsPlaying()
    }

    // 4 is the download content type of selections
    private val downloadReceiver = object : DownloadIntentReceiveHelper(4) {
        // Reports 0 when no selection is bound, so the receiver is keyed to whatever selection is
        // bound when a broadcast arrives.
        override val contentId: Int
            get() = selection?.id ?: 0

        // The progress value is ignored, because the badge only reflects the state.
        override fun updateState(state: DownloadState, progress: Int) {
            downloadState = state
            updateDownload()
        }

    }

    /**
     * Does nothing when selection is null, so the views keep whatever an earlier binding showed.
     */
    fun updateData() {
        selection?.let {
            ImageManager.setImage(it.extraLargeCover ?: it.cover, coverImageView, coverWidth, coverHeight,
                    ResizeType.crop, R.drawable.ic_compilation_cover_335_100, true, false, prefs.isOffline)
            titleTextView.text = it.title
            subtitleFirstTextView.text = it.description ?: ""
            // The click lambdas capture this selection's id at bind time, so they are replaced on
            // every rebind.
            playImageView.setOnClickListener { _ -> navigation.playSelection(it.id) }
            itemView.setOnClickListener { _ -> navigation.showSelection(it.id) }
            updateIsPlaying()

            // Resetting to UNDEFINED makes updateDownload look the state up in the database for
            // the newly bound selection.
            downloadState = DownloadState.UNDEFINED
            updateDownload()
        }
    }

    private fun subscribe() {
        playerController.playerState.observeForever(playerStateObserver)
        playerController.orderController.currentListInfo().observeForever(currentListInfoObserver)
        downloadReceiver.subscribe(bm)
    }

    private fun unsubscribe() {
        playerController.playerState.removeObserver(playerStateObserver)
        playerController.orderController.currentListInfo().removeObserver(currentListInfoObserver)
        downloadReceiver.unsubscribe(bm)
    }

    /**
     * Compares an Int with an Int?, so when no selection is bound the ids never match. For
     * example, 0 compared with null takes the else branch and shows the plain play icon.
     */
    private fun updateIsPlaying() {
        if (currentPlayingSelectionId == selection?.id) {
            when (currentPlayerState) {
                PlayerState.LOADING -> {
                    playImageView.setImageResource(R.drawable.ic_white_circle)
                    playProgress.visibility = View.VISIBLE
                }
                PlayerState.PLAYING -> {
                    playImageView.setImageResource(R.drawable.ic_now_playing_40)
                    (playImageView.drawable as AnimationDrawable).start()

                    playProgress.visibility = View.GONE
                }
                // Any player state not listed here leaves the icon and spinner as they were.
                PlayerState.PAUSED, PlayerState.IDLE -> {
                    playImageView.setImageResource(R.drawable.ic_play_40)
                    playProgress.visibility = View.GONE
                }
                else -> {}
            }
        } else {
            // A selection that is not the one currently playing always shows the idle play icon
            // with no spinner.
            playImageView.setImageResource(R.drawable.ic_play_40)
            playProgress.visibility = View.GONE
        }
    }

    /**
     * Maps downloadState to the badge's visibility. UNDEFINED is resolved first from the database.
     */
    private fun updateDownload() {
        when (downloadState) {
            DownloadState.UNDEFINED -> {
                val selection = this.selection
                if (selection == null) {
                    downloadState = DownloadState.ONLINE_ONLY
                } else {
                    // A completed download record means the selection is ready offline. Any other
                    // record for it, checked with hasDownload, counts as still loading.
                    val download = DB.instance().getDownload(Download.TYPE_SELECTION, selection.id)
                    if (download != null && download.isCompleted) {
                        downloadState = DownloadState.OFFLINE_READY
                    } else if (DB.instance().hasDownload(Download.TYPE_SELECTION, selection.id)) {
                        downloadState = DownloadState.OFFLINE_LOADING
                    } else {
                        downloadState = DownloadState.ONLINE_ONLY
                    }
                }
                // Recurses once: downloadState is no longer UNDEFINED at this point, so the second
                // call only sets the visibility.
                updateDownload()
            }
            DownloadState.ONLINE_ONLY -> downloadStatusImage.visibility = View.GONE
            // Only a selection that is ready offline shows the badge. OFFLINE_LOADING falls into
            // the else branch and hides it.
            DownloadState.OFFLINE_READY -> downloadStatusImage.visibility = View.VISIBLE
            DownloadState.REMOVING -> downloadStatusImage.visibility = View.GONE
            else -> downloadStatusImage.visibility = View.GONE
        }
    }

}
