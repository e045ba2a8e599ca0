/*
 * Shows one station as a large card with its cover and title, fades the card when the station
 * cannot play now, and shows an animated indicator while the player is playing this station.
 * Player LiveData observers and local broadcast receivers follow the item view's window
 * attachment: attaching subscribes and detaching unsubscribes. Current-item and connectivity
 * changes lead to updateData, which redraws cover and title, then refreshes fading and the
 * indicator. Player state changes refresh only the indicator, and offline-mode changes refresh
 * only the fading. Tapping the card hands the bound station to the callback to play.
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
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.Playlist
import com.garvotix.music.core.data.legacy.entity.ResizeType
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.ui.TrackDownloadProgressDrawable
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.ImageManager
import com.garvotix.music.core.util.Navigation

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StationLargeHolder(
        parent: ViewGroup,
        callback: BaseStationHolder.Callback?,
        private val coverWidth: Int,
        private val covetHeight: Int
) : BaseStationHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_station_large, parent, false), callback), KoinComponent {

    private val prefs: Prefs by inject()
    private val bm: LocalBroadcastManager by inject()
    private val downloader: Downloader by inject()
    private val navigation: Navigation by inject()
    private val playerController: PlayerController by inject()

    protected val cover: ImageView = itemView.findViewById(R.id.cover)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val isPlayingIcon = itemView.findViewById<ImageView>(R.id.is_playing_icon)
    private val isPlayingGroup = itemView.findViewById<Group>(R.id.is_playing_group)

    private val downloadProgressDrawable = TrackDownloadProgressDrawable(parent.context)

    private var parentPlaylist: Playlist? = null

    /**
     * Ties all subscriptions to the view being on screen, so observers and receivers are only
     * active while the card is attached.
     */
    private val onAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            subscribe()
        }

        override fun onViewDetachedFromWindow(v: View?) {
            unsubscribe()
        }
    }

    init {
        itemView.addOnAttachStateChangeListener(onAttachStateChangeListener)

        // Tapping before a station is bound, or with no callback, does nothing.
        itemView.setOnClickListener { station?.let { callback?.playStation(it) } }

        // Animated now-playing icon from Lollipop on, static fallback below
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop a static icon is set instead, which is why updateIsPlaying only casts
            // to AnimationDrawable on Lollipop and up.
            isPlayingIcon.setImageDrawable(AppCompatResources.getDrawable(parent.context, R.drawable.ic_now_playing))
        } else {
            isPlayingIcon.setImageDrawable(AppCompatResources.getDrawable(parent.context, R.drawable.ic_now_playing_1))
        }
    }

    /**
     * A change of the current item may move the indicator to or from this card, so the whole card
     * is refreshed.
     */
    private val playableObserver = Observer<IPlayable> { updateData() }

    private val playerStateObserver = Observer<PlayerState> { updateIsPlaying() }

    /**
     * Connected and disconnected broadcasts redraw the cover and title, then the fading and the
     * indicator.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateData()
        }
    }

    private val offlineModeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateCanPlay()
        }
    }

    fun subscribe() {
        // If no station is bound yet at attach time, nothing is registered.
        station ?: return

        // observeForever ignores lifecycles, so these observers stay active until unsubscribe
        // removes them.
        playerController.orderController.currentPlayable().observeForever(playableObserver)
        playerController.playerState.observeForever(playerStateObserver)

        bm.registerReceiver(connectivityReceiver, IntentFilter().apply {
            addAction("ACTION_CONNECTED")
            addAction("ACTION_DISCONNECTED")
        })

        bm.registerReceiver(offlineModeReceiver, IntentFilter().apply {
            addAction(Prefs.ONLINE_OFFLINE_CHANGED)
        })
    }

    fun unsubscribe() {
        playerController.orderController.currentPlayable().removeObserver(playableObserver)
        bm.unregisterReceiver(connectivityReceiver)
        playerController.playerState.removeObserver(playerStateObserver)
        bm.unregisterReceiver(offlineModeReceiver)
    }

    override fun updateData() {
        // Passes the holder's cover size, a fallback drawable and the offline flag to
        // ImageManager, then refreshes fading and playing state from the same station.
        station?.let {station ->
            ImageManager.setImage(station.cover, cover, coverWidth, covetHeight, ResizeType.resize, R.drawable.track_cover_60, false, false, prefs.isOffline)
            title.text = station.title

            updateCanPlay()
            updateIsPlaying()
        }
    }

    /**
     * No download state is drawn by this holder.
     */
    override fun updateDownload() {

    }

    fun updateIsPlaying() {
        station?.let {
            // Matches by id, so a current item with the same id as this station counts as playing;
            // false when nothing is current.
            var isNowPlaying = playerController.orderController.currentPlayable().value?.let { p ->
                it.id == p.id
            } ?: false

            // Both conditions are needed: for example, if this station is current but the state is
            // not PLAYING, the indicator is hidden and the animation stops.
            if (playerController.playerState.value == PlayerState.PLAYING && isNowPlaying) {
                isPlayingGroup.visibility = View.VISIBLE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (isPlayingIcon.getDrawable() as AnimationDrawable).start()
                }
            } else {
                isPlayingGroup.visibility = View.GONE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (isPlayingIcon.getDrawable() as AnimationDrawable).stop()
                }
            }
        }
    }

    override fun updateCanPlay() {
        station?.let {
            // A station that cannot play now keeps showing, but at 35% opacity.
            if (it.canPlayNow())
                itemView.alpha = 1f
            else
                itemView.alpha = 0.35f
        }
    }

    /**
     * Like state is not shown on this card.
     */
    override fun updateLike(isLiked: Boolean) {

    }

    fun setParentPlaylist(playlist: Playlist?) {
        parentPlaylist = playlist
    }
}
