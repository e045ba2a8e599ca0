/*
 * Binds one row of the player's tracklist to a Track or Station and keeps it in sync with playback
 * and download status. While the row is attached to a window, it observes the player's progress,
 * state and current playable, and listens for local download, offline-mode and connectivity
 * broadcasts. It detaches all of these when the row leaves the window. setItem stores the bound
 * item and lays out the row. updateIsPlaying switches the cover between a play/pause icon and the
 * artwork, and updateDownload draws the download badge from the shared downloadState field.
 */
package com.garvotix.music.core.holder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.R
import com.garvotix.music.app_entities.model.Station
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.PlayerProgress
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.player.new_player.CurrentPlayableInfo
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.utils.extension.orZero
import com.garvotix.music.core.util.Dimens
import com.garvotix.music.core.util.DownloadIntentReceiveHelper
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.databinding.ItemInPlayerTracklistBinding
import com.garvotix.music.track.model.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * flowTrack maps a track id to a stream of that track; it is only consulted while the download
 * state is UNDEFINED, and when it is null no lookup happens.
 */
class PlayerTracklistHolder(
    private val binding: ItemInPlayerTracklistBinding,
    private val listener: DragListener?,
    private val flowTrack: ((Int) -> Flow<Track?>)? = null
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    /**
     * Called with the track id on the press that begins a drag on a Track row's handle; Station
     * rows never trigger it.
     */
    interface DragListener {

        fun onDragStarted(itemId: Int)
    }

    private val iPlayer: IPlayer by inject()
    private val bm: LocalBroadcastManager by inject()

    private var iPlayable: IPlayable? = null
    /**
     * Shared between the download receiver, checkDownloadTrack and setItem; updateDownload only
     * reads it, so callers set it first and then redraw.
     */
    private var downloadState: DownloadState = DownloadState.UNDEFINED
    private var downloadJob: Job? = null
    /**
     * Cover edge length in pixels, used as both width and height when loading artwork.
     */
    private var coverSize: Int = Dimens.dpToPx(itemView.context, 60)

    // Kept once so that observers can be removed from the same instances they were added to
    private val playerStateLiveData by lazy { iPlayer.currentPlayerState().asLiveData() }
    private val currentPlayableLiveData by lazy { iPlayer.currentPlayable().asLiveData() }

    /**
     * Subscriptions follow the window attachment rather than binding, so recycled rows that are
     * off screen hold no observers or receivers.
     */
    private val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            subscribe()
        }

        override fun onViewDetachedFromWindow(v: View) {
            unsubscribe()
        }
    }

    /**
     * subscribe touches receivers and observers declared further down; this works because the
     * attach callback can only fire after construction has initialized them.
     */
    init {
        itemView.addOnAttachStateChangeListener(onAttachStateChangeListener)
    }

    private val downloadReceiver = object : DownloadIntentReceiveHelper(1) {
        // With no item bound, the helper is given 0 as the content id.
        override val contentId: Int
            get() = iPlayable?.id ?: 0

        override fun updateState(downloadState: DownloadState, progress: Int) {
            this@PlayerTracklistHolder.downloadState = downloadState
            updateDownload(progress)
            // OFFLINE_READY skips the playability refresh; every other state re-runs it.
            if (this@PlayerTracklistHolder.downloadState != DownloadState.OFFLINE_READY) {
                updateCanPlay()
            }
        }
    }

    private val offlineModeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateCanPlay()
        }
    }

    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateCanPlay()
        }
    }

    /**
     * observeForever is used because a holder has no lifecycle owner, which is why unsubscribe
     * must remove each observer from the same LiveData instance.
     */
    private fun subscribe() {
        downloadReceiver.subscribe(bm)
        iPlayer.getProgress().observeForever(progressPlayable)
        playerStateLiveData.observeForever(statePlayer)
        currentPlayableLiveData.observeForever(currentPlayable)
        bm.registerReceiver(offlineModeReceiver, IntentFilter().also { filter ->
            filter.addAction(Prefs.ONLINE_OFFLINE_CHANGED)
        })
        bm.registerReceiver(connectivityReceiver, IntentFilter().also { filter ->
            filter.addAction("ACTION_CONNECTED")
            filter.addAction("ACTION_DISCONNECTED")
        })
    }

    /**
     * Mirrors subscribe one to one; every registration added there must be removed here, or the
     * holder keeps receiving updates after detach.
     */
    private fun unsubscribe() {
        iPlayer.getProgress().removeObserver(progressPlayable)
        playerStateLiveData.removeObserver(statePlayer)
        currentPlayableLiveData.removeObserver(currentPlayable)
        downloadReceiver.unsubscribe(bm)
        bm.unregisterReceiver(offlineModeReceiver)
        bm.unregisterReceiver(connectivityReceiver)
    }

    /**
     * The zero check also guards the division; for example, 30 s of 120 s gives 100 * 30 / 120 =
     * 25 percent.
     */
    private val progressPlayable = Observer<PlayerProgress> {
        // -9223372036854775807 marks an unknown duration
        if (it.durationSec != -9223372036854775807L && it.durationSec != 0L) {
            binding.playingProgress.progress =
                (100 * it.progressSec / it.durationSec).toInt()
        }
    }

    private val currentPlayable = Observer<CurrentPlayableInfo?> {
        if (it != null) {
            updateIsPlaying(it.playable, iPlayer.currentPlayerState().value)
        }
    }

    /**
     * The state observer reads the current playable directly, and the playable observer reads the
     * current state directly, so either event alone redraws with both values.
     */
    private val statePlayer = Observer<PlayerState?> {
        updateIsPlaying(iPlayer.currentPlayable().value?.playable, it)
    }

    private fun updateIsPlaying(
        currentIPlayable: IPlayable? = null,
        currentState: PlayerState? = null
    ) = with(binding) {
        // Rows match by id; if both ids are null, the row is treated as the current one.
        if (iPlayable?.id == currentIPlayable?.id) {
            playingProgress.visibility = View.VISIBLE
            when (currentState) {
                PlayerState.PLAYING -> {
                    cover.visibility = View.VISIBLE
                    playingProgress.isIndeterminate = false
                    cover.setImageResource(R.drawable.ic_current_playable_playing_white)
                }
                PlayerState.PAUSED, PlayerState.IDLE -> {
                    cover.visibility = View.VISIBLE
                    playingProgress.isIndeterminate = false
                    cover.setImageResource(R.drawable.ic_current_playable_pausing_white)
                }
                PlayerState.LOADING -> {
                    cover.visibility = View.INVISIBLE
                    playingProgress.isIndeterminate = true
                    playingProgress.visibility = View.VISIBLE
                }
                else -> {

                }
            }
        } else {
            // Rows that are not current drop the indicator and reload their own artwork, undoing
            // any play/pause icon left from earlier.
            playingProgress.visibility = View.GONE
            cover.visibility = View.VISIBLE
            ImageManager.setImage(
                url = iPlayable?.cover,
                imageView = cover,
                width = coverSize,
                height = coverSize,
                resizeType = ResizeType.resize,
                placeholder = R.drawable.stub_track_cover
            )
        }
    }

    /**
     * Sets the badge state from the track's downloaded flag without progress, so a partial
     * download is shown as ONLINE_ONLY.
     */
    internal fun checkDownloadTrack(track: Track) {
        downloadState = if (track.isDownloaded) {
            DownloadState.OFFLINE_READY
        } else {
            DownloadState.ONLINE_ONLY
        }
        updateDownload()
    }

    fun updateDownload(progress: Int? = null) {
        binding.run {
            // A local copy lets the smart cast to Track hold inside the coroutine below; items
            // that are not Track, such as stations, draw no badge.
            val iPlayable = iPlayable
            if (iPlayable is Track) {
                when (downloadState) {
                    DownloadState.UNDEFINED -> {
                        // The previous collector is cancelled first so that a rebound, recycled
                        // row runs at most one lookup, and the earlier item's stream cannot
                        // overwrite the new one.
                        downloadJob?.cancel()
                        downloadJob = CoroutineScope(Dispatchers.IO).launch {
                            // A null id is turned into 0 by orZero; non-null tracks from the
                            // stream are handed to PlayerTracklistHolderUpdateDownloadClosure1x1x1
                            // with this holder.
                            flowTrack?.invoke(iPlayable.id.orZero())?.filterNotNull()?.collectLatest(PlayerTracklistHolderUpdateDownloadClosure1x1x1(this@PlayerTracklistHolder))
                        }
                    }
                    DownloadState.ONLINE_ONLY -> {
                        downloaded.visibility = View.INVISIBLE
                        downloadProgress.visibility = View.GONE
                    }
                    DownloadState.OFFLINE_LOADING -> {
                        downloaded.visibility = View.INVISIBLE
                        downloadProgress.visibility = View.VISIBLE
                        // A missing progress value shows as 0.
                        downloadProgress.progress = progress ?: 0
                    }
                    DownloadState.OFFLINE_READY -> {
                        downloaded.visibility = View.VISIBLE
                        downloadProgress.visibility = View.GONE
                    }
                    DownloadState.REMOVING -> {
                        downloaded.visibility = View.INVISIBLE
                        downloadProgress.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Only sets full opacity when an item is bound; rows with no item keep their current alpha.
     */
    fun updateCanPlay() {
        val iPlayable = iPlayable
        if (iPlayable != null) {
            itemView.alpha = 1.0f
        }
    }

    fun setItem(item: Any) {
        binding.run {
            // An item that is not IPlayable leaves the previously bound playable in place.
            if (item is IPlayable) {
                iPlayable = item
            }
            itemView.setOnClickListener {
                // Tapping the current item toggles playback; tapping any other row jumps the
                // player to that item.
                if (iPlayable?.id == iPlayer.currentPlayable().value?.playable?.id) {
                    iPlayer.playOrPause()
                } else {
                    iPlayable?.let {
                        iPlayer.seekTo(it)
                    }
                }
            }
            when (item) {
                is Track -> {
                    containerMain.layoutParams.height = Dimens.dpToPx(itemView.context, 100)
                    containerMain.requestLayout()
                    title.text = item.name
                    artist.text = item.peoplesAsString
                    // Resetting to UNDEFINED makes updateDownload start the flowTrack lookup
                    // instead of reusing the previous item's badge.
                    downloadState = DownloadState.UNDEFINED
                    updateDownload()
                    artist.visibility = View.VISIBLE
                    dragDrop.visibility = View.VISIBLE
                    dragDrop.setOnTouchListener { v, event ->
                        var res = false
                        // Only the initial ACTION_DOWN is consumed and reported, which lets the
                        // listener start a drag as soon as the handle is touched.
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            listener?.onDragStarted(item.id)
                            res = true
                        }
                        res
                    }
                }
                is Station -> {
                    // Station rows are shorter, at 80 dp against 100 dp, and hide the artist line,
                    // drag handle and download badge.
                    containerMain.layoutParams.height = Dimens.dpToPx(itemView.context, 80)
                    containerMain.requestLayout()
                    title.text = item.name
                    artist.visibility = View.GONE
                    dragDrop.visibility = View.GONE
                    downloaded.visibility = View.GONE
                    title.setTextColor(Color.WHITE)
                    title.alpha = 1.0f
                    title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                }
            }
            updateCanPlay()
        }
    }
}
