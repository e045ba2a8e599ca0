/*
 * Binds one track to a large list row that shows the cover, artist, title and duration, and keeps
 * its playing, playability and download indicators current. Listeners are live only while the row
 * is attached to a window: attaching calls subscribe and detaching calls unsubscribe. Player
 * LiveData, the download receiver and local broadcasts for connectivity and offline mode all lead
 * back into updateData, updateIsPlaying, updateCanPlay or updateDownload. Download status is
 * cached in downloadState and downloadProgress, and updateDownload works it out from UNDEFINED by
 * checking for a local file and then the download database.
 */
package com.garvotix.music.core.holder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garvotix.music.R
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.data.legacy.entity.Playlist
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.ui.TrackDownloadProgressDrawable
import com.garvotix.music.core.util.DownloadIntentReceiveHelper
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * coverWidth and covetHeight are passed to ImageManager as the target size of the cover image, and
 * subclasses get direct access to the cover, download and menu views.
 */
abstract class TrackLargeHolder(
    parent: ViewGroup,
    callback: BaseTrackHolder.Callback?,
    private val coverWidth: Int,
    private val covetHeight: Int
) : BaseTrackHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_track_large, parent, false),
    callback
), KoinComponent {

    private val prefs: Prefs by inject()
    private val bm: LocalBroadcastManager by inject()
    private val downloader: Downloader by inject()
    private val navigation: Navigation by inject()
    private val playerController: PlayerController by inject()

    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Handed to the track menu when the menu button is clicked; stays null unless
     * setParentPlaylist is called.
     */
    private var parentPlaylist: Playlist? = null

    /**
     * Layout
     */

    protected val cover = itemView.findViewById<ImageView>(R.id.cover)
    private val artist = itemView.findViewById<TextView>(R.id.artist)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val duration = itemView.findViewById<TextView>(R.id.duration)
    private val isPlayingIcon = itemView.findViewById<ImageView>(R.id.is_playing_icon)
    private val isPlayingGroup = itemView.findViewById<Group>(R.id.is_playing_group)
    protected val downloadButton = itemView.findViewById<ImageView>(R.id.download)
    protected val downloadProgressImage = itemView.findViewById<ImageView>(R.id.download_progress)
    protected val menuButton = itemView.findViewById<ImageView>(R.id.menu)

    private val downloadProgressDrawable = TrackDownloadProgressDrawable(parent.context)

    /**
     * Local entity to save
     * icons and bg in list
     */

    private var downloadState = DownloadState.UNDEFINED
    /**
     * Starts at -1. The download receiver overwrites it only for progress values other than -1, so
     * a state-only update keeps the last known percentage, and updateDownload forces it to 0 or
     * 100 in the online and ready states.
     */
    private var downloadProgress = -1

    /**
     * Listeners
     */

    private val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        // Subscriptions follow window attachment, so a row scrolled off screen stops reacting to
        // player and broadcast events until it is attached again.
        override fun onViewAttachedToWindow(view: View) {
            subscribe()
        }

        override fun onViewDetachedFromWindow(view: View) {
            unsubscribe()
        }
    }

    /**
     * Helpers
     */

    private val playableObserver = Observer<IPlayable> { updateData() }
    private val playerStateObserver = Observer<PlayerState> { updateIsPlaying() }

    private val downloadReceiver: DownloadIntentReceiveHelper =
        object :
            DownloadIntentReceiveHelper(1) {
            // Uses track!!, so this must only be read while a track is bound, which subscribe
            // ensures by returning early when track is null.
            override val contentId: Int
                get() = track!!.id_int

            // For example, state OFFLINE_LOADING with progress 40 stores 40 and shows the progress
            // ring at 40, while the same state with progress -1 keeps the previous value.
            override fun updateState(state: DownloadState, progress: Int) {
                downloadState = state
                if (progress != -1) downloadProgress = progress

                updateDownload()

                // in offline-mode loading track shouldn't be available for playing
                if (downloadState != DownloadState.OFFLINE_READY) {
                    updateCanPlay()
                }
            }
        }

    // ONLINE/OFFLINE handling
    private val connectivityReceiver = object : BroadcastReceiver() {
        // Rebinds the whole row, including the cover, because ImageManager takes the current
        // offline flag.
        override fun onReceive(context: Context, intent: Intent) {
            updateData()
        }
    }

    private val offlineModeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateCanPlay()
        }
    }

    /**
     * Lifecycle.
     * Init, subscribe, unsubscribe...
     */

    init {
        itemView.addOnAttachStateChangeListener(onAttachStateChangeListener)

        itemView.setOnClickListener { callback?.playTrack(track) }
        // The track id is sent as the download's own id and as the only entry in its list of track
        // ids.
        downloadButton.setOnClickListener { downloader.downloadTrackIds(track.id, Download.TYPE_TRACK, listOf(track.id)) }
        menuButton.setOnClickListener { navigation.showTrackMenu(track, parentPlaylist) }

        downloadProgressImage.setImageDrawable(downloadProgressDrawable)

        // Only the Lollipop-and-later branch sets ic_now_playing, which updateIsPlaying casts to
        // AnimationDrawable and starts or stops under the same version check, and the older branch
        // sets ic_now_playing_1, which is never cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isPlayingIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    parent.context,
                    R.drawable.ic_now_playing
                )
            )
        } else {
            isPlayingIcon.setImageDrawable(
                AppCompatResources.getDrawable(
                    parent.context,
                    R.drawable.ic_now_playing_1
                )
            )
        }
    }

    /**
     * Does nothing without a bound track, so it must run after a track is set to take effect.
     */
    fun subscribe() {
        if (track == null) return

        downloadReceiver.subscribe(bm)
        playerController
            .orderController
            .currentPlayable()
            .observeForever(playableObserver)
        playerController
            .playerState
            .observeForever(playerStateObserver)

        // The connectivity and offline-mode receivers are registered on the local broadcast
        // manager, so they hear only broadcasts sent through it.
        val connectionIntentFilters = IntentFilter()
        connectionIntentFilters.addAction("ACTION_CONNECTED")
        connectionIntentFilters.addAction("ACTION_DISCONNECTED")
        bm.registerReceiver(connectivityReceiver, connectionIntentFilters)

        val modeFilter = IntentFilter()
        modeFilter.addAction(Prefs.ONLINE_OFFLINE_CHANGED)
        bm.registerReceiver(offlineModeReceiver, modeFilter)
    }

    fun unsubscribe() {
        downloadReceiver.unsubscribe(bm)
        playerController.orderController
            .currentPlayable()
            .removeObserver(playableObserver)
        bm.unregisterReceiver(connectivityReceiver)

        playerController.playerState.removeObserver(playerStateObserver)

        bm.unregisterReceiver(offlineModeReceiver)
    }

    /**
     * Update etc
     */

    override fun updateData() {
        // Returns without changing the views when no track is bound.
        if (track == null) return

        ImageManager.setImage(
            track.cover,
            cover,
            coverWidth,
            covetHeight,
            ResizeType.resize,
            R.drawable.track_cover_60,
            isOffline = prefs.isOffline
        )
        artist.text = track.peoplesAsString
        title.text = track.name
        duration.text = track.durationString

        updateCanPlay()
        updateIsPlaying()

        // Resetting to UNDEFINED makes updateDownload recompute the state for the newly bound
        // track instead of reusing the state left by the track this row showed before.
        downloadState = DownloadState.UNDEFINED
        updateDownload()
    }

    fun updateIsPlaying() {
        if (track == null) return

        // Matches by id, so the row counts as current when the player's current playable has the
        // same id as this track.
        val currentIsCurrentPlaying = this.playerController.orderController.currentPlayable()
            .value?.id == this.track!!.id

        // The indicator shows only for the current track while it is PLAYING or LOADING, so any
        // other player state, or another current track, hides it and stops the animation.
        if ((playerController.playerState.value == PlayerState.PLAYING || playerController.playerState.value == PlayerState.LOADING)
            && currentIsCurrentPlaying
        ) {
            isPlayingGroup.visibility = View.VISIBLE

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                (isPlayingIcon.drawable as AnimationDrawable).start()
            }
        } else {
            isPlayingGroup.visibility = View.GONE

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                (isPlayingIcon.drawable as AnimationDrawable).stop()
            }
        }
    }

    override fun updateLike(isLiked: Boolean) {}

    /**
     * Dims the whole row to 35 percent opacity when the track cannot be played now, and restores
     * it to full opacity otherwise.
     */
    override fun updateCanPlay() {
        if (this.track.canPlayNow()) {
            itemView.alpha = 1f
        } else {
            itemView.alpha = 0.35f
        }
    }

    override fun updateDownload() {
        when (downloadState) {
            // Resolves a concrete state and calls itself once more to draw it. For example, with
            // no local file and a matching track download in the database, the state becomes
            // OFFLINE_LOADING, which shows the downloading icon and the stored progress.
            DownloadState.UNDEFINED -> {
                if (track.findLocalFile() != null) {
                    downloadState = DownloadState.OFFLINE_READY
                } else {
                    downloadState = if (DB.instance()
                            .hasDownload(Download.TYPE_TRACK, track.id)
                    ) {
                        DownloadState.OFFLINE_LOADING
                    } else {
                        DownloadState.ONLINE_ONLY
                    }
                }
                updateDownload()
            }
            // REMOVING is drawn the same as ONLINE_ONLY, with the download icon and the progress
            // reset to 0.
            DownloadState.ONLINE_ONLY, DownloadState.REMOVING -> {
                downloadButton.setImageResource(R.drawable.ic_download_20dp)
                downloadProgressImage.visibility = View.GONE
                downloadProgress = 0
                downloadProgressDrawable.progress = downloadProgress
            }
            DownloadState.OFFLINE_LOADING -> {
                downloadButton.setImageResource(R.drawable.ic_downloading_20dp)
                downloadProgressImage.visibility = View.VISIBLE
                downloadProgressDrawable.progress = downloadProgress
            }
            // A finished download hides the progress ring and pins the progress at 100.
            DownloadState.OFFLINE_READY -> {
                downloadProgressImage.visibility = View.GONE
                downloadButton.setImageResource(R.drawable.ic_downloaded_20dp)
                downloadProgress = 100
                downloadProgressDrawable.progress = downloadProgress
            }
            else -> {
            }
        }
    }

    fun setParentPlaylist(parentPlaylist: Playlist?) {
        this.parentPlaylist = parentPlaylist
    }

    /**
     * Hides only the download and menu buttons, and their click listeners stay set.
     */
    fun hideControls() {
        downloadButton.visibility = View.GONE
        menuButton.visibility = View.GONE
    }
}
