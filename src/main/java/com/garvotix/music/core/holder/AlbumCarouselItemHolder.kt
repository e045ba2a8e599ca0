/*
 * Renders one album tile in a carousel and keeps its play button and download badge in step with
 * the shared player and download events. updateData binds the cover, title, artists and click
 * handlers for the album that getAlbum returns, then resets the download state. While the item
 * view is attached to a window, two player observers and a download receiver write into the
 * holder's state fields. Each change re-runs updateIsPlaying or updateDownload to redraw.
 * Detaching removes those subscriptions, so a holder that is off screen gets no updates.
 */
package com.garvotix.music.core.holder

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.R
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.util.DownloadIntentReceiveHelper
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * coverWidth and coverHeight are passed to ImageManager as the target size of the cover image.
 */
class AlbumCarouselItemHolder(
    parent: ViewGroup,
    private val coverWidth: Int,
    private val coverHeight: Int
) :
    BaseAlbumHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_recommendations_albums_small_page, parent, false)
    ), KoinComponent {
    internal val navigation by inject<Navigation>()
    private val prefs by inject<Prefs>()
    private val playerController by inject<PlayerController>()
    private val bm by inject<LocalBroadcastManager>()

    private val coverImageView: ImageView = itemView.findViewById(R.id.item_recommendations_album_small_cover)
    private val titleTextView: TextView = itemView.findViewById(R.id.item_recommendations_album_small_title)
    private val artistTextView: TextView = itemView.findViewById(R.id.item_recommendations_album_small_singer)
    internal val playImageView: ImageView = itemView.findViewById(R.id.album_play_button)
    internal val playProgress: ProgressBar = itemView.findViewById(R.id.player_preparing_progress)
    private val downloadStatusImage: ImageView = itemView.findViewById(R.id.download_status)

    /**
     * Starts as UNDEFINED so that the first updateDownload looks the album up in the database.
     */
    private var downloadState = DownloadState.UNDEFINED
    private var currentPlayerState = PlayerState.IDLE
    /**
     * Zero means no album list is current, since the list-info observer writes 0 for lists that
     * are not albums and for missing ids.
     */
    private var currentPlayingAlbumId = 0

    /**
     * Ties the observers' lifetime to window attachment, so the observeForever registrations are
     * removed again when the view leaves the window.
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
     * updateIsPlaying runs here with the initial IDLE state, and both of its branches then show
     * the plain play icon with the progress hidden.
     */
    init {
        itemView.addOnAttachStateChangeListener(onAttachStateChangeListener)
        updateIsPlaying()
    }

    /**
     * Stores each player state change and redraws the button.
     */
    private val playerStateObserver = Observer<PlayerState> {
        currentPlayerState = it
        updateIsPlaying()
    }

    private val currentListInfoObserver = Observer<ListInfo> {
        // Only an ALBUM list sets an id. A playlist with id 7 gives 0, an album list with id 7
        // gives 7, and an album list with a null id gives 0.
        currentPlayingAlbumId = if (it?.type == ListInfo.Type.ALBUM) it.id ?: 0 else 0
        updateIsPlaying()
    }

    // 2 is the album download group
    private val downloadReceiver = object : DownloadIntentReceiveHelper(2) {
        // Reads the bound album on each access, so after a rebind the receiver matches events for
        // the new album, or 0 when none is bound.
        override val contentId: Int
            get() = getAlbum()?.id ?: 0

        // The progress value is ignored, and only the new state affects the badge.
        override fun updateState(state: DownloadState, progress: Int) {
            downloadState = state
            updateDownload()
        }
    }

    override fun updateData() {
        getAlbum()?.let { album ->
            ImageManager.setImage(
                album.cover,
                coverImageView,
                coverWidth,
                coverHeight,
                ResizeType.resize,
                R.drawable.ic_album_cover_140,
                true,
                false,
                prefs.isOffline
            )
            titleTextView.text = album.name
            artistTextView.text = TextUtils.join(", ", album.peoples?.map { it.name } ?: emptyList<String>())
            // The handlers are replaced on every bind and capture the album bound at that time.
            itemView.setOnClickListener {
                navigation.showAlbum(album.id)
            }
            playImageView.setOnClickListener {
                // Toggles only when this tile's album is the current list and the player is not
                // IDLE. PLAYING pauses, and LOADING or PAUSED calls play. In every other case
                // navigation starts the album.
                if (currentPlayingAlbumId == album.id && currentPlayerState != PlayerState.IDLE) {
                    if (currentPlayerState == PlayerState.PLAYING) playerController.pause() else playerController.play()
                } else {
                    navigation.playAlbum(album.id)
                }
            }
            updateIsPlaying()

            // downloads
            downloadState = DownloadState.UNDEFINED
            // Resetting to UNDEFINED makes updateDownload query the database for the newly bound
            // album instead of keeping the previous album's state.
            updateDownload()
        }
    }

    /**
     * Called on attach. LiveData's observeForever delivers the current value at once if one is
     * set, so the button catches up right away.
     */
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

    private fun updateIsPlaying() {
        // When no album is bound, the id is null and never equals currentPlayingAlbumId, so the
        // default icon is shown.
        if (currentPlayingAlbumId == getAlbum()?.id) {
            when (currentPlayerState) {
                PlayerState.IDLE -> {
                    playImageView.setImageResource(R.drawable.ic_play_40)
                    playProgress.visibility = View.GONE
                }
                PlayerState.LOADING -> {
                    playImageView.setImageResource(R.drawable.ic_white_circle)
                    playProgress.visibility = View.VISIBLE
                }
                PlayerState.PLAYING -> {
                    playImageView.setImageResource(R.drawable.ic_now_playing_40)
                    (playImageView.drawable as AnimationDrawable).start()
                    playProgress.visibility = View.GONE
                }
                PlayerState.PAUSED -> {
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
        // UNDEFINED is resolved into a concrete state and then re-dispatched. Every path replaces
        // UNDEFINED, so the recursion goes only one level deep.
        when (downloadState) {
            DownloadState.UNDEFINED -> {
                getAlbum()?.let {
                    val download = DB.instance().getDownload(Download.TYPE_ALBUM, it.id)
                    // A record that getDownload returns but that is not completed falls through to
                    // hasDownload, which decides between OFFLINE_LOADING and ONLINE_ONLY.
                    downloadState = if (download != null && download.isCompleted) {
                        DownloadState.OFFLINE_READY
                    } else if (DB.instance().hasDownload(Download.TYPE_ALBUM, it.id)) {
                        DownloadState.OFFLINE_LOADING
                    } else {
                        DownloadState.ONLINE_ONLY
                    }
                } ?: run {
                    downloadState = DownloadState.ONLINE_ONLY
                }
                updateDownload()
            }
            DownloadState.ONLINE_ONLY -> {
                downloadStatusImage.visibility = View.GONE
            }
            // The badge is visible only for OFFLINE_READY. Every other state, including
            // OFFLINE_LOADING, hides it.
            DownloadState.OFFLINE_READY -> {
                downloadStatusImage.visibility = View.VISIBLE
            }
            DownloadState.REMOVING -> {
                downloadStatusImage.visibility = View.GONE
            }
            else -> downloadStatusImage.visibility = View.GONE
        }
    }
}
