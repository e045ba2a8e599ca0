/*
 * Binds one album to a large list card: cover image, title, artist line, a play button with a
 * loading spinner, and a downloaded badge. updateData fills these views from getAlbum() and resets
 * the download state so it is worked out again for the album now bound. While the card is attached
 * it observes the player state, the current play list and local download broadcasts, and it stops
 * when the card is detached. Each of these updates shared fields (playerState,
 * currentPlayingAlbumId, downloadState) and then repaints through updateIsPlaying or
 * updateDownload.
 */
package com.garvotix.music.core.holder

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.R
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Album
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.util.DownloadIntentReceiveHelper
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation
import java.util.ArrayList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * coverWidth and coverHeight are the full card size. The cover is loaded at that size minus the
 * item's horizontal padding.
 */
class AlbumLargeHolder(private val parent: ViewGroup, private val coverWidth: Int, private val coverHeight: Int) : BaseAlbumHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recommendations_albums_large_page, parent, false)),
        KoinComponent {


    private val coverImageView: ImageView = itemView.findViewById(R.id.album_large_cover)
    private val titleTextView: TextView = itemView.findViewById(R.id.album_large_title)
    private val artistTextView: TextView = itemView.findViewById(R.id.album_large_singer)
    private val tracksLayout: LinearLayout = itemView.findViewById(R.id.album_large_tracks)
    internal val playImageView: ImageView = itemView.findViewById(R.id.album_play_button)
    internal val playProgress: ProgressBar = itemView.findViewById(R.id.player_preparing_progress)
    private val downloadStatusImage: ImageView = itemView.findViewById(R.id.download_status)

    private val prefs: Prefs by inject()
    val navigation: Navigation by inject()

    private val playerController: PlayerController by inject()

    private var tracks: ArrayList<Track>? = null

    private var playerState: PlayerState = PlayerState.IDLE
    /**
     * A value of 0 means the current play list is not an album, so no card shows a playing state.
     */
    private var currentPlayingAlbumId: Int = 0

    private val bm: LocalBroadcastManager by inject()
    private var downloadState: DownloadState = DownloadState.UNDEFINED

    init {
        // Observers added with observeForever stay registered until they are removed. Tying them
        // to attach and detach means only on-screen cards keep listening and repainting.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(p0: View?) {
                subscribe()
            }

            override fun onViewDetachedFromWindow(p0: View?) {
                unsubscribe()
            }
        })
        // This paints the starting icon from the default IDLE state and an album id of 0, before
        // any observer has fired.
        updateIsPlaying()
    }

    fun setAlbum(album: Album?, tracks: ArrayList<Track>?) {
        this.tracks = tracks
        super.setAlbum(album)
    }

    override fun updateData() {
        getAlbum()?.let { album ->
            val paddingTotal = itemView.paddingLeft + itemView.paddingRight
            ImageManager.setImage(
                    album.cover,
                    coverImageView, coverWidth - paddingTotal, coverHeight - paddingTotal,
                    ResizeType.resize, R.drawable.ic_album_cover_375, true, false,
                    prefs.isOffline
            )

            artistTextView.text = album.peoplesAsString

            titleTextView.text = album.name

            // A new listener is made on each bind, so it holds the album that is bound now and not
            // one left over from a recycled card.
            playImageView.setOnClickListener(AlbumPlayClickListener(album, this))

            // A recycled holder keeps the previous album's state. Resetting to UNDEFINED makes
            // updateDownload look up this album in the database.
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

    private val playerStateObserver = Observer<PlayerState> {
        playerState = it
        updateIsPlaying()
    }

    private val currentListInfoObserver = Observer<ListInfo> {
        // An ALBUM list with a null id maps to 0, the same as any other list type.
        currentPlayingAlbumId =
                if (it?.type == ListInfo.Type.ALBUM)
                    it.id ?: 0
                else
                    0
        updateIsPlaying()
    }

    private fun updateIsPlaying() {
        val currentId = currentPlayingAlbumId
        val album = getAlbum()
        // The playing look applies only to the matching card. If album 42 is playing, the card for
        // album 42 follows playerState and every other card shows the play icon.
        val isPlaying = album != null && currentId == album.id

        if (isPlaying) {
            when (playerState) {
                PlayerState.LOADING -> {
                    playImageView.setImageResource(R.drawable.ic_white_circle)
                    playProgress.visibility = View.VISIBLE
                }
                PlayerState.PLAYING -> {
                    playImageView.setImageResource(R.drawable.ic_now_playing_40)
                    (playImageView.drawable as AnimationDrawable).start()
                    playProgress.visibility = View.GONE
                }
                // LOADING shows the white circle under the spinner, and PLAYING starts the
                // animated icon. Any state not listed leaves the current icon as it is.
                PlayerState.PAUSED, PlayerState.IDLE -> {
                    playImageView.setImageResource(R.drawable.ic_play_40)
                    playProgress.visibility = View.GONE
                }
                else -> {
                }
            }
        } else {
            playImageView.setImageResource(R.drawable.ic_play_40)
            playProgress.visibility = View.GONE
        }
    }

    // Download type 2 identifies albums
    private val downloadReceiver = object : DownloadIntentReceiveHelper(2) {
        // This reports the id of the bound album, or 0 when no album is bound.
        override val contentId: Int
            get() = getAlbum()?.id ?: 0

        // Only the state drives the badge here; progress is not shown.
        override fun updateState(state: DownloadState, progress: Int) {
            downloadState = state
            updateDownload()
        }
    }

    /**
     * UNDEFINED is resolved into a concrete state and then handled again once. The resolved state
     * is never UNDEFINED, so the recursion goes only one level deep.
     */
    private fun updateDownload() {
        when (downloadState) {
            DownloadState.UNDEFINED -> {
                val album = getAlbum()
                if (album == null) {
                    downloadState = DownloadState.ONLINE_ONLY
                } else {
                    val download: Download? = DB.instance().getDownload(Download.TYPE_ALBUM, album.id)
                    // A completed download entry means the album is ready offline. An entry that
                    // exists but is not completed counts as still loading, and no entry means the
                    // album is online only.
                    if (download?.isCompleted == true) {
                        downloadState = DownloadState.OFFLINE_READY
                    } else if (DB.instance().hasDownload(Download.TYPE_ALBUM, album.id)) {
                        downloadState = DownloadState.OFFLINE_LOADING
                    } else {
                        downloadState = DownloadState.ONLINE_ONLY
                    }
                }
                updateDownload()
            }
            DownloadState.ONLINE_ONLY -> {
                downloadStatusImage.visibility = View.GONE
            }
            // OFFLINE_READY is the only state that shows the download badge. Loading, removing and
            // online-only all hide it.
            DownloadState.OFFLINE_READY -> {
                downloadStatusImage.visibility = View.VISIBLE
            }
            DownloadState.REMOVING -> {
                downloadStatusImage.visibility = View.GONE
            }
            else -> {
                downloadStatusImage.visibility = View.GONE
            }
        }
    }

}
