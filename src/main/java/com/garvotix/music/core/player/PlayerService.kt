/*
 * Runs a background Android service that ties the injected IPlayer to a MediaSessionCompat, a
 * playback notification kept under id 101, and the like state of the current track. Commands
 * arrive as start intents in onStartCommand, as media button key events and as local like
 * broadcasts, and each turns into play, pause, back, forward, stop or a like toggle. Player flows
 * for the current item, the player state and the progress are observed from onCreate and push
 * changes into the session playback state and the notification. Like lookups and changes run on an
 * IO coroutine scope and hand their results back on the main thread. Every observer and receiver
 * registered in onCreate adds its undo step to releasesOnDestroy, which onDestroy runs.
 */
package com.garvotix.music.core.player

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.session.MediaButtonReceiver
import com.bumptech.glide.Glide
import com.garvotix.music.R
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.analytics.manager.PlayerAnalyticManager
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.analytics.PlayTimeCounter
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.player.new_player.CurrentPlayableInfo
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.fragments.favorites.player.Player
import com.garvotix.music.core.standalone.fragments.favorites.player.PlayerImpl
import com.garvotix.music.core.standalone.utils.enums.TypeLike
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.logging.logError
import com.garvotix.music.notification.NotificationController
import com.garvotix.music.notification.PlayingNotification
import com.garvotix.music.track.model.Track
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlayerService : Service(), KoinComponent {

    companion object {
        const val EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION"
        const val ACTION_LIKE = "ACTION_LIKE"
        const val ACTION_START = "ACTION_START"
        const val ACTION_FORWARD = "ACTION_FORWARD"
        const val ACTION_BACK = "ACTION_BACK"
        const val ACTION_PLAY = "ACTION_PLAY"
        const val ACTION_PAUSE = "ACTION_PAUSE"
        const val ACTION_STOP = "ACTION_STOP"
        const val ACTION_CLEAR_NOTIFICATION = "ACTION_CLEAR_NOTIFICATION"

        /**
         * Bit flags joined with or; every playback state built in updateMediaSessionPlaybackState
         * advertises this same set, so controllers always see play, pause, stop, skip and seek.
         */
        const val MEDIA_SESSION_ACTIONS = (PlaybackStateCompat.ACTION_PLAY
                or PlaybackStateCompat.ACTION_PAUSE
                or PlaybackStateCompat.ACTION_PLAY_PAUSE
                or PlaybackStateCompat.ACTION_STOP
                or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                or PlaybackStateCompat.ACTION_SEEK_TO)
    }

    private val player: IPlayer by inject()
    private val likeDaoApi:LikeDaoApi by inject()
    internal val broadcastManager: LocalBroadcastManager by inject()
    private val prefs: Prefs by inject()

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector
    private var notificationManager: NotificationManager? = null
    private var playerMedia: Player? = null
    private var playingNotification: PlayingNotification? = null
    private var plugReceiverRegistered = false

    /**
     * Holds the last action seen by onStartCommand; it is only read to build the error message in
     * initNotification.
     */
    private var intentAction: String = ""
    /**
     * Reset in onCreate and set in onTaskRemoved and onDestroyCommand; stop reads it to decide
     * whether a stop button click also removes the foreground notification.
     */
    private var isCloseApp = false
    /**
     * Covers keyed by track id behind weak references, so the system can reclaim a bitmap and
     * downloadImage then loads it again through Glide.
     */
    internal val coversCache = HashMap<Int, WeakReference<Bitmap>>()
    private val releasesOnDestroy = ArrayList<() -> Unit>()

    /**
     * Builds metadata only for a Track (title, display title, artists); any other playable or no
     * playable gives empty metadata. updateMediaSessionPlaybackState copies this result and adds
     * the duration.
     */
    private val metadataProvider =
        MediaSessionConnector.MediaMetadataProvider {
            val metaDataBuilder = MediaMetadataCompat.Builder()
            val playableInfo = player.currentPlayable().value as? CurrentPlayableInfo
            val playable = playableInfo?.playable
            if (playable is Track) {
                metaDataBuilder.apply {
                    putText(MediaMetadataCompat.METADATA_KEY_TITLE, playable.name)
                    putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, playable.name)
                    putText(MediaMetadataCompat.METADATA_KEY_ARTIST, playable.peoplesAsString)
                }
            }
            metaDataBuilder.build()
        }

    /**
     * Registered by subscribe for ACTION_AUDIO_BECOMING_NOISY, so playback pauses when audio
     * output changes, for example when headphones are unplugged.
     */
    private val headphonesPlugReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                player.pause()
            }
        }

    /**
     * All like lookups, like changes and the delayed start check run here; cancelling it in
     * onDestroyCommand drops pending callbacks before they touch the released session.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)


    override fun onCreate() {
        super.onCreate()
        // Launches the delayed start check first, so its five second timer counts from service
        // creation.
        checkStarting()
        isCloseApp = false
        playerMedia = PlayerImpl(this)
        val mediaSessionCallback = MediaSessionCallback(this)
        val myPackageName = this.packageName
        mediaSession = MediaSessionCompat(this, myPackageName)
        mediaSessionConnector = MediaSessionConnector(mediaSession)
        mediaSessionConnector.setPlayer(player.getExoPlayer())
        // The session exists before the connector is built on it, and it is marked active only
        // after the callback, metadata provider and button handler are set.
        mediaSession.setCallback(mediaSessionCallback)
        mediaSessionConnector.setMediaMetadataProvider(metadataProvider)
        mediaSessionConnector.setMediaButtonEventHandler {
                _: com.google.android.exoplayer2.Player,
                mediaButton: Intent ->

            val event: KeyEvent? = mediaButton.getParcelableExtra(Intent.EXTRA_KEY_EVENT)
            // Only key-down events act, so a press with its up event runs one command; STOP maps
            // to pause, and any other key code is ignored.
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        pause(false)
                    }
                    KeyEvent.KEYCODE_MEDIA_STOP -> {
                        pause(false)
                    }
                    KeyEvent.KEYCODE_MEDIA_NEXT -> {
                        forward(false)
                    }
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                        back(false)
                    }
                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        play(false)
                    }
                }
            }
            // Reports the button event to the connector as not handled.
            false
        }

        mediaSession.isActive = true
        notificationManager = ContextCompat.getSystemService(this, NotificationManager::class.java)

        player.currentPlayable().asLiveData().observeUntilDestroy {
            // Each new current item triggers a like lookup for that item; the item and the service
            // go to the callback object that receives the result.
            getLikeTrack(it, PlayerServiceOnCreateClosure2x1(it, this))
        }

        player.currentPlayerState().asLiveData().observeUntilDestroy {
            // A null state counts as IDLE; getStatusPlaying maps it to the flag the notification
            // takes, and notifyLocal reposts it.
            playingNotification?.setPlaying(getStatusPlaying(playerState = it ?: PlayerState.IDLE))
            notifyLocal()
        }

        player.getProgress().observeUntilDestroy { playbackProgress ->
            playbackProgress?.let {
                // Updates are skipped while the duration is unknown (zero) and for list types
                // where likes are hidden, as decided by isVisibleLike.
                if (it.durationSec > 0L) {
                    if (isVisibleLike()) {
                        updateMediaSessionPlaybackState(
                            1.0f,
                            duration = player.getExoPlayer().duration,
                            position = player.getExoPlayer().currentPosition
                        )
                        // The notification is reposted only during the first two seconds of an
                        // item: progressSec 0 or 1 reposts, 5 only refreshes the session state.
                        if (it.progressSec < 2L) {
                            notifyLocal()
                        }
                    }
                }
            }
        }

        val filter = IntentFilter()
        filter.addAction("ACTION_LIKE_TRACK")
        filter.addAction("ACTION_UNLIKE_TRACK")
        val likeReceiver = object :
            BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val id = intent.getIntExtra("VALUE_ID_TRACK", 0)
                // Both sides fall back to 0, so a broadcast with no VALUE_ID_TRACK extra matches
                // when nothing is playing; otherwise only the current track's id updates the
                // notification.
                if (id == (player.currentPlayable().value as? CurrentPlayableInfo)?.playable?.id ?: 0) {
                    val isLike = when (intent.action) {
                        "ACTION_LIKE_TRACK" -> true
                        "ACTION_UNLIKE_TRACK" -> false
                        else -> false
                    }
                    playingNotification?.updateLike(isLike = isLike)
                    notifyLocal()
                }
            }
        }
        broadcastManager.registerReceiver(likeReceiver, filter)
        // The receiver is local to onCreate, so its unregister step is kept as a lambda in
        // releasesOnDestroy.
        releasesOnDestroy.add { broadcastManager.unregisterReceiver(likeReceiver) }
    }

    // Observes until the service is destroyed
    private fun <T> LiveData<T>.observeUntilDestroy(onChanged: (T) -> Unit) {
        // observeForever is not tied to any lifecycle, so the matching removeObserver is queued
        // for onDestroyCommand, which runs every queued step.
        val observer = Observer<T> { onChanged(it) }
        observeForever(observer)
        releasesOnDestroy.add { removeObserver(observer) }
    }

    override fun onDestroy() {
        onDestroyCommand()
        super.onDestroy()
    }

    private fun onDestroyCommand() {
        // Ordering matters here: the noisy receiver and coroutines are stopped and the
        // notification reference cleared before the queued releases run, and the connector drops
        // the player before the session is released.
        stopForeground(true)
        stopSelf()
        unsubscribe()
        coroutineScope.cancel()
        playingNotification = null
        mediaSession.isActive = false
        releasesOnDestroy.forEach { it() }
        mediaSessionConnector.setPlayer(null)
        mediaSession.release()
        isCloseApp = true
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        isCloseApp = true
        playingNotification?.stopNotification()
        notifyLocal()
        // On API 31 and later, or when likes are hidden, the service leaves the foreground state
        // but passes false so the notification stays posted.
        if (!isVisibleLike() || Build.VERSION.SDK_INT >= 31) {
            stopForeground(false)
        }
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Both stop paths record analytics; with likes visible the session shows speed 0, otherwise
     * only the task-removal path (isStopRemoveTask) actually pauses the player.
     */
    internal fun stop(isStopRemoveTask: Boolean = false, isButtonClick: Boolean = false) {
        PlayTimeCounter.setTrackStopped()
        PlayerAnalyticManager.playerStopped()
        if (isButtonClick) {
            // A stop button click removes the foreground notification only after the task was
            // removed or the service was shut down.
            if (isCloseApp) {
                stopForeground(true)
            }
        }
        if (isVisibleLike()) {
            updateMediaSessionPlaybackState(
                0.0f,
                duration = player.getExoPlayer().duration,
                position = player.getExoPlayer().currentPosition
            )
        } else {
            if (isStopRemoveTask) {
                pause(false)
            }
        }
    }

    /**
     * The flag only decides whether a background-pause analytics event is logged; the player
     * always pauses.
     */
    internal fun pause(isFromNotification: Boolean) {
        if (isFromNotification) {
            Analytics.Player.playerBgPause()
        }
        player.pause()
        // Speed 0 marks the session as not advancing; with likes hidden no session state is pushed
        // here.
        if (isVisibleLike()) {
            updateMediaSessionPlaybackState(
                0.0f,
                duration = player.getExoPlayer().duration,
                position = player.getExoPlayer().currentPosition
            )
        }
    }

    internal fun play(isFromNotification: Boolean) {
        if (isFromNotification) {
            Analytics.Player.playerBgPlay()
        }
        player.play()
    }

    internal fun back(isFromNotification: Boolean) {
        if (isFromNotification) {
            com.garvotix.music.analytics.Analytics.logEventToFirebase(FirebaseAnalyticEvent.PLAYER_PLAY_PREV)
        }
        player.back()
    }

    internal fun forward(isFromNotification: Boolean) {
        if (isFromNotification) {
            com.garvotix.music.analytics.Analytics.logEventToFirebase(FirebaseAnalyticEvent.PLAYER_PLAY_NEXT)
        }
        player.forward()
    }

    /**
     * Synchronized on the service instance, so concurrent seek calls through this method run one
     * at a time.
     */
    @Synchronized
    fun seek(mills: Long) {
        player.getExoPlayer().seekTo(mills)
    }

    @Suppress("DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        if (intent != null && action != null) {
            intentAction = action
            val isFromNotification = intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)
            when (action) {
                ACTION_CLEAR_NOTIFICATION -> {
                    PlayerAnalyticManager.playerNotificationRemoved()
                    stop(true, false)
                }
                ACTION_START -> goForeground()
                ACTION_STOP -> stop(isStopRemoveTask = false, isButtonClick = true)
                ACTION_PLAY -> play(isFromNotification)
                ACTION_PAUSE -> pause(isFromNotification)
                ACTION_FORWARD -> forward(isFromNotification)
                ACTION_BACK -> back(isFromNotification)
                ACTION_LIKE -> {
                    actionLike()
                }
                "android.intent.action.MEDIA_BUTTON" ->{
                    // Hands media button intents to the session, which routes them to the callback
                    // and the connector's button handler.
                    MediaButtonReceiver.handleIntent(mediaSession, intent)
                }
            }
        }
        return START_NOT_STICKY // Если службу убьют, она не будет пересоздана
    }

    /**
     * Does nothing when getPlayableInfo returns null; otherwise the like is toggled on IO and the
     * result, with the item it was toggled for, is handed to a main-thread callback.
     */
    internal fun actionLike() {
        getPlayableInfo()?.let { currentPlayableInfo ->
            coroutineScope.launch(Dispatchers.IO) {
                val likeResult = likeDaoApi.changeLike(
                    currentPlayableInfo.playable.id,
                    TypeLike.TRACK.type
                )
                launch(
                    Dispatchers.Main,
                    block = PlayerServiceActionLikeClosure1x1x1(likeResult, this@PlayerService, currentPlayableInfo)
                )
            }
        }
    }

    /**
     * The session gets metadata right away, but the playback state is set only inside the like
     * lookup callback, because its custom like action needs the like result; with no eligible item
     * the callback runs at once with false.
     */
    private fun updateMediaSessionPlaybackState(
        playbackSpeed: Float,
        duration: Long,
        position: Long
    ) {
        mediaSession.setMetadata(
            MediaMetadataCompat.Builder(metadataProvider.getMetadata(player.getExoPlayer()))
                .putLong(
                    MediaMetadataCompat.METADATA_KEY_DURATION,
                    duration
                )
                .build()
        )
        val stateBuilder =
            PlaybackStateCompat.Builder()
                .setActions(MEDIA_SESSION_ACTIONS)
                .setState(
                    if (player.isPlayWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                    position,
                    playbackSpeed
                )
                getLikeTrack(getPlayableInfo()) {
                    setCustomAction(
                        isLike = it,
                        stateBuilder = stateBuilder
                    )
                    mediaSession.setPlaybackState(stateBuilder.build())
                    playingNotification?.updateMediaSession(mediaSession = mediaSession)
                }
    }

    private fun setCustomAction(
        isLike: Boolean,
        stateBuilder: PlaybackStateCompat.Builder
    ) {
        // Filled icon for a liked track, outlined otherwise; ACTION_LIKE is the id under which the
        // session exposes this action.
        val icon = if (isLike) R.drawable.ic_like else R.drawable.ic_like_border
        stateBuilder.addCustomAction(
            ACTION_LIKE,
            "toggle favorite",
            icon
        )
            .build()
    }

    /**
     * Returns the current item only when it is a Track and Auth allows collection; for a Track
     * without that permission it calls Auth.performActionForAllowCollection and returns null, so
     * like lookups report false.
     */
    private fun getPlayableInfo(): CurrentPlayableInfo? {
        val playableInfo = player.currentPlayable().value as? CurrentPlayableInfo
        if (playableInfo != null && playableInfo.playable is Track) {
            if (Auth.isAllowCollection()) {
                return playableInfo
            } else {
                Auth.performActionForAllowCollection()
            }
        }
        return null
    }

    // Falls back to the current playable when none is given
    private fun getLikeTrack(playable: CurrentPlayableInfo?, onLike: (Boolean) -> Unit) {
        (playable ?: getPlayableInfo())?.let { playableInfo ->
            coroutineScope.launch(Dispatchers.IO) {
                // The lookup runs on IO and its result is delivered on the main thread; when
                // neither the argument nor getPlayableInfo gives an item, onLike(false) runs at
                // once on the caller's thread.
                val likeResult = likeDaoApi.isExistLike(
                   id =  playableInfo.playable.id,
                    type = TypeLike.TRACK.type
                )
                launch(Dispatchers.Main, block = PlayerServiceGetLikeTrackClosure1x1(onLike, likeResult))
            }
        } ?: onLike(false)
    }

    private fun goForeground() {
        // Clears any notification already posted under id 101 before a new one is built; nothing
        // follows when no item is current.
        notificationManager?.cancel(101)
        getLikeTrack(null) { isLike: Boolean ->
            val currentPlayableInfo = player.currentPlayable().value as? CurrentPlayableInfo
            if (currentPlayableInfo != null) {
                // Cover loading is chained after the like lookup, so the callback object gets both
                // the like flag and the bitmap.
                downloadImage(currentPlayableInfo, PlayerServiceGoForegroundClosure1x1x1(this, isLike))
            }
        }
    }

    /**
     * Does nothing until initNotification has set playingNotification; on API 29 and later the
     * media playback service type is declared with the notification.
     */
    internal fun startForeground() {
        if (playingNotification != null) {
            if (Build.VERSION.SDK_INT >= 29) {
                startForeground(
                    101,
                    playingNotification!!.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                )
            } else {
                startForeground(101, playingNotification!!.build())
            }
        }
    }

    internal fun isVisibleLike() =
        (player.currentPlayableListInfo().value as? ListInfo)?.type?.let {
            it != ListInfo.Type.RADIO && it != ListInfo.Type.STINGRAY
        } ?: true

    internal fun createNotification(
        currentPlayableInfo: CurrentPlayableInfo,
        isLike: Boolean,
        image: Bitmap?
    ) {
        // All updates run in the updateMetadata callback, after the metadata is applied; nothing
        // happens when no notification exists yet.
        playingNotification?.updateMetadata(currentPlayableInfo) {
            playingNotification?.updateNotificationToChangeLikeVisibility(isVisibleLike())
            playingNotification?.updateLike(isLike = isLike)
            image?.let { playingNotification?.setImage(it) }
            notifyLocal()
        }
    }

    internal fun downloadImage(
        currentPlayableInfo: CurrentPlayableInfo,
        imageCallback: (image: Bitmap?) -> Unit
    ) {
        val playable = currentPlayableInfo.playable
        // A null cover becomes an empty string so Glide still gets a String to load.
        val imageUrl: String = playable.cover ?: ""
        val idTrack = playable.id
        // The system thumbnail size is read here and passed to the Glide target object along with
        // the track id and callback.
        val width = resources.getDimension(android.R.dimen.thumbnail_width).toInt()
        val height = resources.getDimension(android.R.dimen.thumbnail_height).toInt()
        val image = coversCache[idTrack]?.get()
        if (image != null) {
            // A cached cover is delivered synchronously on the caller's thread; a loaded one comes
            // back through the Glide target later.
            imageCallback.invoke(image)
        } else {
            Glide.with(this).asBitmap().load(imageUrl).into(
                PlayerServiceDownloadImageClosure1x1(
                    width,
                    height,
                    this,
                    idTrack,
                    imageCallback
                )
            )
        }
    }

    /**
     * Requires onCreate to have set notificationManager, since it is dereferenced with !!; each
     * call replaces playingNotification with a new controller.
     */
    internal fun initNotification(image: Bitmap?, isVisibleLike: Boolean, isLike: Boolean) {
        playingNotification =
            NotificationController.from(
                this,
                notificationManager!!,
                player,
                prefs
            )
        playingNotification?.setVisibleLike(isVisibleLike)
        playingNotification?.setLike(isLike)
        val currentPlayableInfo = player.currentPlayable().value as? CurrentPlayableInfo
        if (currentPlayableInfo != null) {
            createNotification(currentPlayableInfo, isLike, image)
        } else {
            // With nothing current the notification content is not filled; the log records the
            // last start action, list type and id, and the ids of the playlist items.
            val message = "Player notification is not created, " +
                    "intentAction: $intentAction, " +
                    "playlistInfo: ${getPlayerInfo()?.type} " +
                    "id: ${getPlayerInfo()?.id}, " +
                    "playable: ${player.currentPlayable().value}, " +
                    "playlist ids: ${player.currentPlayableList().value?.map { it.id }?.toSet()}"
            val exception = Throwable(message)
            exception.logError()
        }
    }

    private fun getPlayerInfo() = player.currentPlayableListInfo().value as? ListInfo

    internal fun subscribe() {
        // The flag keeps the noisy receiver from being registered twice and lets unsubscribe skip
        // unregistering one that was never registered.
        if (!plugReceiverRegistered) {
            plugReceiverRegistered = true
            val filter = IntentFilter()
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            registerReceiver(headphonesPlugReceiver, filter)
        }
    }

    private fun unsubscribe() {
        if (plugReceiverRegistered) {
            unregisterReceiver(headphonesPlugReceiver)
            plugReceiverRegistered = false
        }
    }

    private fun checkStarting() {
        coroutineScope.launch(Dispatchers.IO) {
            // After five seconds on IO, the check object runs on the main thread; cancelling the
            // scope before then skips it.
            delay(5000)
            withContext(Dispatchers.Main, PlayerServiceCheckStartingClosure1x1(this@PlayerService))
        }
    }

    private fun getStatusPlaying(playerState: PlayerState) =
        when (playerState) {
            // IDLE and PAUSED give true, LOADING and PLAYING give false; the when covers all four
            // states, so a new PlayerState value must be added here.
            PlayerState.IDLE -> true
            PlayerState.LOADING -> false
            PlayerState.PLAYING -> false
            PlayerState.PAUSED -> true
        }

    private fun notifyLocal() {
        if (playingNotification != null) {
            // Reposts under id 101 only when the manager reports at least one active notification
            // and a notification object exists; otherwise the call does nothing.
            val activeNotifications = notificationManager?.activeNotifications
            val closed = activeNotifications?.isNotEmpty() == true
            if (closed) {
                notificationManager?.notify(
                    101,
                    playingNotification!!.build()
                )
            }
        }
    }
}
