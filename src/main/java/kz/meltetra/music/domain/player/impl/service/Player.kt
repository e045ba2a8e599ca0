/*
 * Drives a Media3 ExoPlayer and MediaSession from player commands, picking a queue-backed or
 * stream-backed behavior from the mode reported with those commands. Commands come in through
 * onNewCommand once service is assigned. They also come from media buttons, audio focus loss,
 * headphone unplugging and ExoPlayer events. Player methods update play state and then hand track
 * choice to the current PlayerBehavior, which calls back into playItem, startPaused or
 * pauseCurrent. A track loads when prepareToPlay fetches its TrackInfo and play fills ExoPlayer
 * with it. Failures retry on two-second timers. Mode, track, track info and play state are
 * published through publishStateInteractor on every assignment, and a half-second ticker publishes
 * position and records listens while audio plays.
 */
package kz.meltetra.music.domain.player.impl.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.view.KeyEvent

import androidx.annotation.OptIn
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaSession

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

import kz.meltetra.music.data.worker.WorkerStarter
import kz.meltetra.music.domain.Logger
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.TrackInfo
import kz.meltetra.music.player.entity.NextCommand
import kz.meltetra.music.player.entity.PauseCommand
import kz.meltetra.music.player.entity.PlayCommand
import kz.meltetra.music.player.entity.PlayState
import kz.meltetra.music.player.entity.PlayerCommand
import kz.meltetra.music.player.entity.PrevCommand
import kz.meltetra.music.player.entity.SeekToCommand
import kz.meltetra.music.player.entity.StopCommand
import kz.meltetra.music.player.entity.TurnToTrackCommand
import kz.meltetra.music.player.interactor.PlayerCommandObserverInteractor
import kz.meltetra.music.player.interactor.PlayerInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerPublishStateInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor
import kz.meltetra.music.player.interactor.PlayerStreamInteractor
import kz.meltetra.music.player.interactor.PlayerStreamObserverInteractor

import okhttp3.OkHttpClient

/**
 * Assigning service starts command handling and clearing it stops it, and release must be called
 * to free the player, the session and the headphone receiver.
 */
class Player(
    private val context: Context,
    private val interactor: PlayerInteractor,
    private val commandObserverInteractor: PlayerCommandObserverInteractor,
    private val queueInteractor: PlayerQueueInteractor,
    private val queueObserverInteractor: PlayerQueueObserverInteractor,
    private val streamInteractor: PlayerStreamInteractor,
    private val streamObserverInteractor: PlayerStreamObserverInteractor,
    internal val publishStateInteractor: PlayerPublishStateInteractor,
    private val okHttpClient: OkHttpClient,
    private val cacheManager: CacheManager,
    private val workerStarter: WorkerStarter,
    internal val networkManager: NetworkManager,
) {
    /**
     * Kept in a field so the same function object goes to both observeCommands and removeObserver;
     * a fresh lambda on each call would be a different object.
     */
    private val commandListener: (PlayerCommand) -> Unit = { onNewCommand(it) }

    /**
     * Compared with commandObserverInteractor.currentMode at the start of onPlayCommand and
     * onPauseCommand. A mismatch swaps the behavior.
     */
    private var currentMode = PlayerPublishStateInteractor.MODE_NONE
        set(value) {
            field = value
            Logger.logD("player", "mode changed to $value")
            publishStateInteractor.publishMode(value)
        }
    /**
     * Publishes the track on every assignment. Per-track state is reset only when the id differs,
     * so reassigning the same track (as playItem does) just republishes it, and null to null
     * changes nothing.
     */
    private var currentItem: Track? = null
        set(value) {
            val oldValue = field
            field = value
            Logger.logD("player", "item changed id = ${value?.id} , old id = ${oldValue?.id}")
            publishStateInteractor.publishCurrentTrack(value)
            if (oldValue?.id != value?.id) {
                // Cancels in-flight info fetches, pending retries and error restarts so a result
                // for the old track cannot start playing after a switch.
                prepareDisposable?.dispose()
                prepareTimerDisposable?.dispose()
                restartAfterErrorDisposable?.dispose()
                // Clearing the info makes playItem and startPaused go through prepareToPlay and
                // fetch info for the new track instead of reusing the old one.
                currentTrackInfo = null
                // Resetting the count gives the new track one retry after a playback error before
                // PlayerListener skips it.
                trackErrorCount = 0
                itemPlayStart = System.currentTimeMillis()
                publishStateInteractor.publishPosition(0, 0)
                if(value != null) {
                    // The cache list comes from the behavior that is current at this moment. With
                    // no behavior it is empty.
                    cacheManager.performNewCache(currentBehavior?.tracksToCache ?: listOf())
                }
                workerStarter.startStatisticUpload()
            }
        }
    private var currentTrackInfo: TrackInfo? = null
        set(value) {
            field = value
            Logger.logD("player", "track info changed")
            publishStateInteractor.publishCurrentTrackInfo(value)
        }
    /**
     * QueueBehavior or StreamBehavior as chosen by getBehavior. While it is null, play, pause,
     * next, prev and turn-to-track change Player state but select no track.
     */
    private var currentBehavior: PlayerBehavior? = null
    private var playState: PlayState = PlayState.IDLE
        private set(value) {
            field = value
            Logger.logD("player", "play state changed to $value")
            publishStateInteractor.publishPlayState(value)
        }

    /**
     * A non-null value subscribes the command listener and the queue-removal observer, and null
     * unsubscribes the listener. The queue observer stays in composite until release.
     */
    internal var service: PlayerService? = null
        set(value) {
            field = value
            if(field == null) {
                commandObserverInteractor.removeObserver(commandListener)
            } else {
                commandObserverInteractor.observeCommands(commandListener)
                setupObservers()
            }
        }

    /**
     * The last play, pause or stop command. Seeking is accepted only after play or pause, and a
     * fetched track starts sounding in play only when this is PlayCommand.
     */
    private var lastStateCommand: PlayerCommand? = null
    /**
     * Start time passed to saveListen. It is reset on track change, explicit restart and seeks, so
     * listen records count from the latest start point.
     */
    private var itemPlayStart = 0L
    private val composite = CompositeDisposable()
    private var progressDisposable: Disposable? = null
    private var prepareDisposable: Disposable? = null
    private var prepareTimerDisposable: Disposable? = null
    private var restartAfterErrorDisposable: Disposable? = null
    /**
     * 0 means the current track has not failed yet. The first ExoPlayer error raises it to 1 and
     * schedules a restart, and a second error on the same track skips to the next one.
     */
    private var trackErrorCount = 0
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * One-shot flag read and cleared by the next onPlayCommand or onPauseCommand. It tells the
     * behavior to load or rewind the track rather than resume it.
     */
    private var restartTrack = false
    /**
     * Set when the preview notice has been shown. It stops playItem from reloading the same
     * preview when remote controls press play again.
     */
    private var notAbleToPlayFullMessageShown = false

    private val audioFocusListener = AudioFocusListener()
    /**
     * Pauses on any focus change other than a gain, but only while playing. Focus regained does
     * not resume playback.
     */
    private inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
        private var wasPaused = false

        override fun onAudioFocusChange(focusChange: Int) {
            if (focusChange != AudioManager.AUDIOFOCUS_GAIN && playState == PlayState.PLAYING) {
                wasPaused = true
                onPauseCommand(false, false)
            }
        }
    }

    private val audioFocusManipulator: AudioFocusManipulator

    /**
     * Hides the difference between the request-object focus API on Android O and later and the
     * listener-based API before it.
     */
    private interface AudioFocusManipulator {
        fun requestAudioFocus(): Int
        fun abandonAudioFocus()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private inner class AudioFocusManipulator26(private val audioManager: AudioManager) : AudioFocusManipulator {
        /**
         * The same request object is kept so that abandonAudioFocusRequest releases the exact
         * request that was granted.
         */
        private val audioFocusRequest = AudioFocusRequest.Builder(
            AudioManager.AUDIOFOCUS_GAIN
        ).setOnAudioFocusChangeListener(audioFocusListener).build()

        override fun requestAudioFocus(): Int {
            return audioManager.requestAudioFocus(audioFocusRequest)
        }

        override fun abandonAudioFocus() {
            audioManager.abandonAudioFocusRequest(audioFocusRequest)
        }
    }

    private inner class AudioFocusManipulatorOld(private val audioManager: AudioManager) : AudioFocusManipulator {
        override fun requestAudioFocus(): Int {
            return audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }

        override fun abandonAudioFocus() {
            audioManager.abandonAudioFocus(audioFocusListener)
        }
    }

    /**
     * Runs after audioFocusListener is initialized, because property initializers and init blocks
     * run in declaration order and both focus classes read that listener.
     */
    init {
        audioFocusManipulator = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusManipulator26(audioManager)
        } else {
            AudioFocusManipulatorOld(audioManager)
        }
    }

    /**
     * When the queue removes the playing track's id, playback moves to the next item instead of
     * keeping a track that is no longer queued.
     */
    private fun setupObservers() {
        composite.add(queueObserverInteractor
            .observeRemoved()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.logD("player", "item removed from queue, id = $it")
                if(it == currentItem?.id) {
                    onNextCommand(false)
                }
            }
        )
    }

    /**
     * Every command from the observer is handled as coming from the app, with fromRemoteControls
     * and showMessageIfPreview false.
     */
    private fun onNewCommand(command: PlayerCommand) {
        Logger.logD("player", "onNewCommand()")
        when (command) {
            is PlayCommand -> {
                onPlayCommand(false, false)
            }
            is PauseCommand -> {
                onPauseCommand(false, false)
            }
            is StopCommand -> {
                onStopCommand()
            }
            is NextCommand -> {
                onNextCommand(false)
            }
            is PrevCommand -> {
                onPrevCommand(false)
            }
            is SeekToCommand -> {
                onSeekCommand(command.seekTo)
            }
            is TurnToTrackCommand -> {
                onTurnToTrackCommand(command.track)
            }
        }
    }

    /**
     * Takes over hardware next and previous buttons. It returns true for them even when they are
     * ignored, so the default handler does not also act on them.
     */
    private inner class Callback : MediaSession.Callback {
        override fun onMediaButtonEvent(
            session: MediaSession,
            controllerInfo: MediaSession.ControllerInfo,
            intent: Intent
        ): Boolean {
            val extras = intent.extras ?: return false
            val event = BundleCompat.getParcelable(extras, Intent.EXTRA_KEY_EVENT,
                KeyEvent::class.java) ?: return false
            return when(event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_NEXT -> {
                    // False when track info is unknown or is a preview, so the button press is
                    // consumed without skipping.
                    if(currentTrackInfo?.preview == false) {
                        onNextCommand(true)
                    }
                    true
                }
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    if(currentTrackInfo?.preview == false) {
                        onPrevCommand(true)
                    }
                    true
                }
                else -> super.onMediaButtonEvent(session, controllerInfo, intent)
            }
        }

        /**
         * A seek inside the current item restarts the listen timer, just as onSeekCommand does for
         * app seeks.
         */
        @OptIn(UnstableApi::class)
        override fun onPlayerInteractionFinished(
            session: MediaSession,
            controllerInfo: MediaSession.ControllerInfo,
            playerCommands: androidx.media3.common.Player.Commands
        ) {
            if(playerCommands.contains(androidx.media3.common.Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)) {
                itemPlayStart = System.currentTimeMillis()
            }
            super.onPlayerInteractionFinished(session, controllerInfo, playerCommands)
        }
    }

    /**
     * Network URIs are fetched through the shared OkHttp client, while DefaultDataSource handles
     * local schemes itself.
     */
    private val exoPlayer: ExoPlayer = ExoPlayer.Builder(context)
        .setMediaSourceFactory(DefaultMediaSourceFactory(
            DefaultDataSource.Factory(
                context,
                OkHttpDataSource.Factory(okHttpClient)
            )
        ))
        .build()
        .apply {
            addListener(PlayerListener())
        }

    /**
     * Gives system media controls access to exoPlayer. Callback adds the button and seek handling.
     */
    val mediaSession: MediaSession = MediaSession.Builder(context, exoPlayer)
        .setId("media_session_id")
        .setCallback(Callback())
        .build()

    private inner class PlayerListener : androidx.media3.common.Player.Listener {
        // Example: the first error sets trackErrorCount to 1 and retries in two seconds; a second
        // error before the track changes calls onNextCommand.
        override fun onPlayerError(error: PlaybackException) {
            FirebaseCrashlytics.getInstance().recordException(error)
            if(trackErrorCount > 0) {
                onNextCommand(false)
            } else {
                trackErrorCount++
                setupRestartAfterError()
            }
        }

        // STATE_READY pushes position once so the UI updates before the progress ticker starts.
        // STATE_ENDED sets the restart flag and moves to the next track.
        override fun onPlaybackStateChanged(playbackState: Int) {
            when(playbackState) {
                androidx.media3.common.Player.STATE_READY -> publishCurrentPosition()
                androidx.media3.common.Player.STATE_ENDED -> {
                    restartTrack = true
                    onNextCommand(false)
                }
            }
        }

        // The progress ticker runs only while ExoPlayer reports actual playback, so it also stops
        // during buffering and after errors.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if(isPlaying) {
                setupProgressDisposable()
            } else {
                removeProgressDisposable()
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: androidx.media3.common.Player.PositionInfo,
            newPosition: androidx.media3.common.Player.PositionInfo,
            reason: Int
        ) {
            // Both early returns skip the empty player and the removal jump that stopAndClear can
            // cause, so clearing items is not taken as a skip.
            if(exoPlayer.mediaItemCount == 0) return
            if(reason == androidx.media3.common.Player.DISCONTINUITY_REASON_REMOVE) return
            // play loads three copies of a full track starting at index 1. A controller skip
            // therefore lands on index 2 or 0 and is turned into next or prev here.
            if(newPosition.mediaItemIndex == 2) {
                onNextCommand(false)
            } else if(newPosition.mediaItemIndex == 0) {
                onPrevCommand(false)
            }
        }
    }

    /**
     * Last headset state from the broadcast, -1 before the first one. Only a change from plugged
     * (>0) to 0 pauses. Example: 1 then 0 while playing pauses, and 0 then 0 does nothing.
     */
    private var lastPluggedState = -1
    private val headphonesReceiver = HeadphonesReceiver()

    init {
        // Registered for the lifetime of the Player and removed in release. It is exported so the
        // system's headset broadcast can reach it.
        ContextCompat.registerReceiver(
            context,
            headphonesReceiver,
            IntentFilter(Intent.ACTION_HEADSET_PLUG),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    inner class HeadphonesReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_HEADSET_PLUG == intent.action) {
                val state = intent.getIntExtra("state", -1)
                if (lastPluggedState > 0 && state == 0 && playState == PlayState.PLAYING) {
                    onPauseCommand(false, false)
                }
                lastPluggedState = state
            }
        }
    }

    /**
     * Any mode other than queue or stream yields null, which leaves Player without a behavior.
     */
    private fun getBehavior(mode: Int): PlayerBehavior? {
        return when(mode) {
            PlayerPublishStateInteractor.MODE_QUEUE ->
                QueueBehavior(queueInteractor)
            PlayerPublishStateInteractor.MODE_STREAM ->
                StreamBehavior(streamInteractor)
            else -> null
        }
    }

    /**
     * Audio focus is requested only when not already playing. If it is refused, nothing changes:
     * state, lastStateCommand and the restart flag stay as they were.
     */
    fun onPlayCommand(fromRemoteControls: Boolean, showMessageIfPreview: Boolean) {
        Logger.logD("player", "onPlayCommand()")
        if(playState == PlayState.PLAYING || audioFocusManipulator.requestAudioFocus() ==
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            lastStateCommand = PlayCommand
            playState = PlayState.PLAYING
            // Read and cleared before delegating, because the behavior can set restartTrack again
            // inside the nested calls it makes.
            val rt = this@Player.restartTrack
            this@Player.restartTrack = false
            val newMode = commandObserverInteractor.currentMode
            // On a mode switch, currentItem is set to null first so the old track's pending work
            // is cancelled before the old behavior is destroyed and a new one built.
            if(currentMode != newMode) {
                currentMode = newMode
                currentItem = null
                currentBehavior?.onDestroy()
                currentBehavior = getBehavior(currentMode)
            }
            currentBehavior?.onPlayCommand(rt, fromRemoteControls, showMessageIfPreview)
        }
    }

    /**
     * Resumes when the same non-null track is already in ExoPlayer. Otherwise it loads the track,
     * using cached full info right away or fetching info through prepareToPlay. A null track stops
     * playback.
     */
    fun playItem(item: Track?, restartTrack: Boolean, fromRemoteControls: Boolean, showMessageIfPreview: Boolean) {
        // item != null keeps null to null from counting as the same track.
        val play = currentItem?.id == item?.id && item != null
        if (play) {
            currentItem = item
        }
        val exoMediaItemsEmpty = exoPlayer.mediaItemCount == 0
        // After stopAndClear, ExoPlayer is empty. A next or prev that selects the same track id
        // therefore reloads through the else branch, but keeps the cached info because the id did
        // not change.
        if (play && !exoMediaItemsEmpty) {
            if(restartTrack) {
                itemPlayStart = System.currentTimeMillis()
                exoPlayer.seekTo(0)
            }
            // After an error or stop, ExoPlayer sits in STATE_IDLE and has to be prepared again
            // before play has any effect.
            if (exoPlayer.playbackState == androidx.media3.common.Player.STATE_IDLE) {
                exoPlayer.prepare()
            }
            playState = PlayState.PLAYING
            exoPlayer.play()
            exoPlayer.playWhenReady = true
            // item is non-null here because play requires it.
            setPlaySession(item!!, currentTrackInfo)
        } else {
            // Remote play on a preview whose notice was already shown returns without reloading.
            // Any other path clears the flag.
            if (fromRemoteControls && currentTrackInfo?.preview == true && notAbleToPlayFullMessageShown) {
                return
            }
            notAbleToPlayFullMessageShown = false
            currentItem = item
            if(item != null) {
                stopAndClear()
                val trackInfo = currentTrackInfo
                // Preview info is fetched again through prepareToPlay, so a full version can
                // replace it. Only cached full info skips the fetch.
                if(trackInfo != null && !trackInfo.preview) {
                    play(item, trackInfo, showMessageIfPreview)
                } else {
                    prepareToPlay(item, trackInfo, showMessageIfPreview)
                }
                exoPlayer.playWhenReady = true
                setPlaySession(item, trackInfo)
            } else {
                onStopCommand()
            }
        }
    }

    /**
     * Unlike play, pause does not touch audio focus. It sets PAUSED even when nothing is loaded.
     * When there is no current item, the behavior is told to restart so it loads the track paused
     * instead of pausing an empty player.
     */
    fun onPauseCommand(fromRemoteControls: Boolean, showMessageIfPreview: Boolean) {
        Logger.logD("player", "onPauseCommand()")
        lastStateCommand = PauseCommand
        playState = PlayState.PAUSED
        val rt = this@Player.restartTrack
        this@Player.restartTrack = false
        val newMode = commandObserverInteractor.currentMode
        if(currentMode != newMode) {
            currentMode = newMode
            currentItem = null
            currentBehavior?.onDestroy()
            currentBehavior = getBehavior(currentMode)
        }
        currentBehavior?.onPauseCommand(currentItem == null || rt,
            fromRemoteControls, showMessageIfPreview)
    }

    /**
     * Pauses in place and keeps the loaded media, so a later playItem for the same track resumes
     * from the same position.
     */
    fun pauseCurrent() {
        playState = PlayState.PAUSED
        exoPlayer.pause()
        exoPlayer.playWhenReady = false
        setPauseSession()
    }

    /**
     * Same loading path as playItem but with playWhenReady false. Because lastStateCommand is
     * PauseCommand by now, play prepares the track without starting it.
     */
    fun startPaused(item: Track?, showMessageIfPreview: Boolean) {
        currentItem = item
        if(item != null) {
            stopAndClear()
            val trackInfo = currentTrackInfo
            if(trackInfo != null && !trackInfo.preview) {
                play(item, trackInfo, showMessageIfPreview)
            } else {
                prepareToPlay(item, trackInfo, showMessageIfPreview)
            }
            exoPlayer.playWhenReady = false
            setPauseSession()
        } else {
            onStopCommand()
        }
    }

    /**
     * Full stop: the track is cleared, which cancels pending loads, media items are removed and
     * audio focus is given up, so the next play must ask for focus again.
     */
    private fun onStopCommand() {
        Logger.logD("player", "onStopCommand()")
        lastStateCommand = StopCommand
        playState = PlayState.IDLE
        currentItem = null
        publishStateInteractor.publishPosition(0, 0)
        stopAndClear()
        exoPlayer.playWhenReady = false
        setStopSession()
        audioFocusManipulator.abandonAudioFocus()
    }

    /**
     * A remote-control skip needs known, non-preview info. Calls from the app and from player
     * events always go through. The player is emptied before the behavior picks the next track.
     */
    fun onNextCommand(fromRemoteControls: Boolean) {
        Logger.logD("player", "onNextCommand()")
        if(fromRemoteControls && currentTrackInfo?.preview != false) {
            return
        }
        stopAndClear()
        currentBehavior?.onNextCommand()
    }

    fun onPrevCommand(fromRemoteControls: Boolean) {
        Logger.logD("player", "onPrevCommand()")
        if(fromRemoteControls && currentTrackInfo?.preview != false) {
            return
        }
        stopAndClear()
        currentBehavior?.onPrevCommand()
    }

    /**
     * Ignored when there is no track or when the last state command was stop. The listen timer
     * restarts from the seek.
     */
    private fun onSeekCommand(seekTo: Long) {
        if(currentItem == null) return
        val lsc = lastStateCommand
        if(lsc !is PlayCommand && lsc !is PauseCommand) return
        itemPlayStart = System.currentTimeMillis()
        exoPlayer.seekTo(seekTo)
    }

    /**
     * The player is emptied first so the chosen track loads fresh. StreamBehavior ignores this
     * command.
     */
    private fun onTurnToTrackCommand(track: Track) {
        stopAndClear()
        currentBehavior?.onTurnToTrackCommand(track)
    }

    /**
     * Setting currentItem to null cancels pending loads and starts a statistics upload. The
     * headphone receiver registered in init is unregistered last.
     */
    fun release() {
        currentItem = null
        currentBehavior?.onDestroy()
        workerStarter.startStatisticUpload()
        mediaSession.release()
        exoPlayer.release()
        cacheManager.release()
        composite.dispose()
        context.unregisterReceiver(headphonesReceiver)
    }

    /**
     * Track choice is done by queueInteractor, and the prev and next buttons follow the queue
     * contents and position. restartTrack in this class refers to the Player's flag.
     */
    inner class QueueBehavior(internal val queueInteractor: PlayerQueueInteractor) : PlayerBehavior {
        private val compositeDisposable = CompositeDisposable()

        init {
            publishStateInteractor.publishPrevEnabled(false)
            publishStateInteractor.publishNextEnabled(false)
            setupObservers()
        }

        private fun setupObservers() {
            // startWith seeds each stream with its present value, so combineLatest emits straight
            // away instead of waiting for all three sources to change.
            compositeDisposable.add(Observable.combineLatest(
                queueObserverInteractor.observeQueueChanged()
                    .map { queueInteractor.getCurrentOriginalQueue() }
                    .startWith(Single.just(queueInteractor.getCurrentOriginalQueue())),
                queueObserverInteractor.observePositionChanged()
                    .startWith(Single.just(queueInteractor.getCurrentPosition())),
                queueObserverInteractor.observeLooped()
                    .startWith(Single.just(queueInteractor.getLoop())),
                { queue: List<Track>, position: Int, loop: Boolean ->
                    Triple(queue, position, loop)
                }
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Next is enabled whenever position <= size - 1 and prev whenever position >
                    // 0. The loop flag is combined but not used. Example: size 3 at position 2
                    // gives prev true and next true. At -1 with an empty queue, next is also true.
                    val isCurrentTrackNotAvailable = it.second == it.first.size - 1
                    val prevEnabled = it.second > 0
                    publishStateInteractor.publishPrevEnabled(prevEnabled)
                    val nextEnabled = (isCurrentTrackNotAvailable || it.second < it.first.size - 1)
                    publishStateInteractor.publishNextEnabled(nextEnabled)
                }, { throwable -> logE("", throwable)}))
        }

        override fun onPlayCommand(
            restartTrack: Boolean,
            fromRemoteControls: Boolean,
            showMessageIfPreview: Boolean
        ) {
            playItem(getCurrentItem(), restartTrack, fromRemoteControls, showMessageIfPreview)
        }

        override fun onPauseCommand(
            restartTrack: Boolean,
            fromRemoteControls: Boolean,
            showMessageIfPreview: Boolean
        ) {
            // A restart loads the queue's current track paused. Otherwise the loaded track is just
            // paused.
            if(restartTrack) {
                startPaused(getCurrentItem(), showMessageIfPreview)
            } else {
                pauseCurrent()
            }
        }

        /**
         * A negative position means no track is selected yet, so the queue is advanced and that
         * result is used.
         */
        private fun getCurrentItem(): Track? {
            return if(queueInteractor.getCurrentPosition() >= 0) {
                queueInteractor.getCurrentItem()
            } else {
                queueInteractor.turnNextItem()
            }
        }

        override fun onNextCommand() {
            // At the end of the queue it wraps to the first item and loads it paused, unless
            // offline, in which case it publishes a network error and keeps the current position.
            if(turnToNextItem() == null) {
                if (!networkManager.isNetworkAvailable()) {
                    publishStateInteractor.publishError(PlayerObserverInteractor.ERROR_NETWORK)
                    return
                }
                turnToFirstItem()
                restartTrack = true
                this@Player.onPauseCommand(false, true)
            } else {
                restartTrack = true
                this@Player.onPlayCommand(false, true)
            }
        }

        /**
         * At the start of the queue turnPrevItem gives null and the command does nothing.
         */
        override fun onPrevCommand() {
            val item = turnToPrevItem()
            if(item != null) {
                restartTrack = true
                this@Player.onPlayCommand(false, true)
            }
        }

        override fun onTurnToTrackCommand(track: Track) {
            if(turnToTrack(track)) {
                restartTrack = true
                this@Player.onPlayCommand(false, true)
            }
        }

        private fun turnToNextItem(): Track? {
            return queueInteractor.turnNextItem()
        }

        private fun turnToPrevItem(): Track? {
            return queueInteractor.turnPrevItem()
        }

        private fun turnToFirstItem(): Track? {
            return queueInteractor.turnToFirstItem()
        }

        private fun turnToTrack(track: Track): Boolean {
            return queueInteractor.turnToTrack(track)
        }

        override val tracksToCache: List<Track>
            get() {
                return queueInteractor.getTracksToCache()
            }

        override fun onDestroy() {
            publishStateInteractor.publishPrevEnabled(false)
            publishStateInteractor.publishNextEnabled(false)
            compositeDisposable.dispose()
        }
    }

    /**
     * Pages tracks from streamInteractor into loadedTracks and walks through them with
     * currentPosition. More pages load when the position nears the end.
     */
    inner class StreamBehavior(private val streamInteractor: PlayerStreamInteractor) : PlayerBehavior {
        /**
         * Every assignment recomputes the prev and next buttons. Appending tracks alone does not.
         */
        private var currentPosition = -1
            set(value) {
                field = value
                checkButtonsEnabled()
            }
        private var prevEnabled = false
            set(value) {
                field = value
                publishStateInteractor.publishPrevEnabled(value)
            }
        private var nextEnabled = false
            set(value) {
                field = value
                publishStateInteractor.publishNextEnabled(value)
            }
        /**
         * Its id is compared with the observer's current stream on each play. A change restarts
         * from an empty list.
         */
        private var currentStream: Flow? = null
        private var loadDisposable: Disposable? = null
        val loadedTracks = mutableListOf<Track>()
        private val compositeDisposable = CompositeDisposable()

        init {
            publishStateInteractor.publishNextEnabled(false)
            publishStateInteractor.publishPrevEnabled(false)
        }

        /**
         * Null while the position is -1 or past the end of the loaded list.
         */
        private val currentTrack: Track?
            get() = loadedTracks.getOrNull(currentPosition)

        override fun onPlayCommand(
            restartTrack: Boolean,
            fromRemoteControls: Boolean,
            showMessageIfPreview: Boolean
        ) {
            val stream = streamObserverInteractor.getCurrentStream()
            if(stream?.id != currentStream?.id) {
                currentStream = stream
                currentPosition = -1
                loadedTracks.clear()
            }
            findCurrentTrack { item ->
                playItem(item, restartTrack, fromRemoteControls, showMessageIfPreview)
            }
        }

        override fun onPauseCommand(
            restartTrack: Boolean,
            fromRemoteControls: Boolean,
            showMessageIfPreview: Boolean
        ) {
            if(restartTrack) {
                findCurrentTrack { item ->
                    startPaused(item, showMessageIfPreview)
                }
            } else {
                pauseCurrent()
            }
        }

        override fun onNextCommand() {
            currentTrack ?: return
            // When no later track is loaded, the current one is reloaded paused from the start,
            // provided the network is up. Otherwise it publishes a network error and stays.
            if(loadedTracks.getOrNull(currentPosition + 1) == null) {
                if (!networkManager.isNetworkAvailable()) {
                    publishStateInteractor.publishError(PlayerObserverInteractor.ERROR_NETWORK)
                    return
                }
                restartTrack = true
                this@Player.onPauseCommand(false, true)
            } else {
                currentPosition++
                restartTrack = true
                this@Player.onPlayCommand(false, true)
                // Prefetches when within two of the end. Example: with 10 tracks (lastIndex 9),
                // stepping to position 7 triggers a load.
                if(currentPosition >= loadedTracks.lastIndex - 2) {
                    loadTracks()
                }
            }
        }

        override fun onPrevCommand() {
            currentTrack ?: return
            // At position 0 there is no earlier track, so the current track is reloaded paused
            // from the start, or a network error is published when offline.
            if(loadedTracks.getOrNull(currentPosition - 1) == null) {
                if (!networkManager.isNetworkAvailable()) {
                    publishStateInteractor.publishError(PlayerObserverInteractor.ERROR_NETWORK)
                    return
                }
                restartTrack = true
                this@Player.onPauseCommand(false, true)
            } else {
                currentPosition--
                restartTrack = true
                this@Player.onPlayCommand(false, true)
            }
        }

        override fun onTurnToTrackCommand(track: Track) {
        }

        /**
         * Uses the loaded list when the position is valid, moving -1 to 0. Otherwise it loads
         * another page and then runs action. action may get null if the load fails or adds
         * nothing, and through playItem that stops playback.
         */
        fun findCurrentTrack(action: (Track?) -> Unit) {
            if(loadedTracks.isNotEmpty()) {
                if(currentPosition < 0) {
                    currentPosition = 0
                    action(currentTrack)
                    return
                }
                if(currentPosition <= loadedTracks.lastIndex) {
                    action(currentTrack)
                    return
                }
            }
            loadTracks { action(currentTrack) }
        }

        /**
         * Requests tracks after the id of the last loaded one (null for an empty list) and cancels
         * any load still running. action runs after both success and failure, on the main thread.
         */
        private fun loadTracks(action: (() -> Unit)? = null) {
            loadDisposable?.dispose()
            loadDisposable = streamInteractor.getTracks(loadedTracks.lastOrNull()?.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loadDisposable = null }
                .subscribe({ tracks ->
                    if(tracks.isEmpty()) {
                        if(currentPosition < 0) {
                            currentPosition = 0
                        }
                    } else {
                        loadedTracks.addAll(tracks)
                        if(currentPosition < 0) {
                            currentPosition = 0
                        }
                    }
                    action?.invoke()
                }, {
                    action?.invoke()
                })
            loadDisposable?.let { compositeDisposable.add(it) }
        }

        override val tracksToCache: List<Track>
            get() {
                // Window from one before the current track to two after it, copied so later
                // appends do not affect it. Example: position 5 of 20 gives indices 4 to 7, and
                // position 0 of 2 gives indices 0 and 1.
                return if(loadedTracks.isEmpty() || currentPosition < 0) {
                    listOf()
                } else {
                    loadedTracks.subList(
                        max(0,currentPosition-1),
                        min(currentPosition+3,loadedTracks.size)).toList()
                }
            }

        override fun onDestroy() {
            publishStateInteractor.publishPrevEnabled(false)
            publishStateInteractor.publishNextEnabled(false)
            compositeDisposable.dispose()
        }

        /**
         * Example: with an empty list lastIndex is -1, so at position 0 both buttons are off. With
         * 3 tracks at position 1 both are on.
         */
        fun checkButtonsEnabled() {
            prevEnabled = currentPosition > 0
            nextEnabled = currentPosition < loadedTracks.lastIndex
        }
    }

    /**
     * Replaces ExoPlayer's items with the track and prepares it. It starts playback only when the
     * last state command was play. The preview-with-notice case pauses instead.
     */
    @OptIn(UnstableApi::class)
    @Synchronized
    private fun play(track: Track, info: TrackInfo, showMessageIfPreview: Boolean) {

        val mediaItemBuilder = MediaItem.Builder()
            .setUri(info.mp3Url)
            .setMediaMetadata(MediaMetadata.Builder()
                .setTitle(track.title)
                .setArtist(track.artist.title)
                .build())

        exoPlayer.clearMediaItems()

        if(info.preview) {
            // A preview is loaded as a single item, so there are no neighbouring copies for a
            // controller to skip to.
            exoPlayer.setMediaItems(listOf(mediaItemBuilder.build()), 0, 0)
        } else {
            // The same item three times: moving to index 0 or 2 is handled as prev/next in onPositionDiscontinuity
            exoPlayer.setMediaItems(listOf(
                mediaItemBuilder.build(),
                mediaItemBuilder.build(),
                mediaItemBuilder.build()), 1, 0)
        }

        exoPlayer.prepare()

        if(showMessageIfPreview && info.preview) {
            publishStateInteractor.publishMessage(PlayerObserverInteractor.MESSAGE_NOT_ABLE_TO_PLAY_FULL)
            notAbleToPlayFullMessageShown = true
            // Goes through onPauseCommand so state and the foreground session become paused. With
            // currentItem set, the behaviors pause in place unless restartTrack was set in the
            // meantime.
            onPauseCommand(false, false)
        } else if(lastStateCommand is PlayCommand) {
            playState = PlayState.PLAYING
            exoPlayer.play()
        }
    }

    /**
     * Stops before clearing so the player releases its current load.
     */
    private fun stopAndClear() {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
    }

    /**
     * Ticks every 500 ms. Position is published on every tick, and a listen is saved on even ticks
     * after the first. Example: ticks 0 to 4 save at ticks 2 and 4, about 1.5 s and 2.5 s after
     * playback starts.
     */
    private fun setupProgressDisposable() {
        progressDisposable?.dispose()
        progressDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if(it != 0L && it % 2 == 0L) {
                    saveListen(currentItem, currentTrackInfo)
                }
                publishCurrentPosition()
            }
        progressDisposable?.let { composite.add(it) }
    }

    /**
     * Publishes whatever ExoPlayer reports, including its unset-duration marker before the
     * duration is known.
     */
    private fun publishCurrentPosition() {
        val position = exoPlayer.currentPosition
        val duration = exoPlayer.duration
        publishStateInteractor.publishPosition(position, duration)
    }

    /**
     * Nothing is recorded for previews or when track or info is missing. The call passes
     * itemPlayStart and a count of 1, and its result and errors are ignored.
     */
    private fun saveListen(track: Track?, trackInfo: TrackInfo?) {
        trackInfo ?: return
        if(trackInfo.preview) return
        composite.add(interactor
            .saveListen(track ?: return,
                itemPlayStart,
                1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
        )
    }

    private fun removeProgressDisposable() {
        progressDisposable?.dispose()
    }

    /**
     * Any exception from the service is caught and dropped, so playback goes on without the
     * foreground update.
     */
    private fun setPlaySession(track: Track, info: TrackInfo?) {
        try {
            service?.performForegroundPlay(track, info)
        } catch (e: Exception) {
        }
    }

    /**
     * Skipped until both the track and its info are known, so a pause during loading does not
     * update the service.
     */
    private fun setPauseSession() {
        val item = currentItem
        val info = currentTrackInfo
        if(item == null || info == null) return
        service?.performForegroundPause(item, info)
    }

    private fun setStopSession() {
        service?.performForegroundStop()
    }

    /**
     * Fetches info for the track, stores it, then loads it through play if the last state command
     * was play or pause; after a stop the info is only stored. On error it either skips to the
     * next track or retries every two seconds.
     */
    private fun prepareToPlay(track: Track, previewInfo: TrackInfo?, showMessageIfPreview: Boolean, skipIfError: Boolean = false) {
        prepareTimerDisposable?.dispose()
        prepareDisposable?.dispose()
        prepareDisposable = interactor.getTrackInfo(track.id, previewInfo)
            .doFinally { prepareDisposable = null }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                currentTrackInfo = it
                if(lastStateCommand is PlayCommand || lastStateCommand is PauseCommand) {
                    setPlaySession(track, it)
                    play(track, it, showMessageIfPreview)
                }
            }, {
                if(skipIfError) {
                    logEmptyException()
                    onNextCommand(false)
                } else {
                    setupPrepareToPlayReload(track, previewInfo)
                }
            })
        prepareDisposable?.let { composite.add(it) }
    }

    /**
     * Retries prepareToPlay two seconds later with showMessageIfPreview true. The retry loop ends
     * when the track id changes, because the currentItem setter disposes this timer.
     */
    internal fun setupPrepareToPlayReload(track: Track, previewInfo: TrackInfo?) {
        prepareTimerDisposable?.dispose()
        prepareTimerDisposable = Single.timer(2, TimeUnit.SECONDS)
            .doFinally { prepareTimerDisposable = null }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                prepareToPlay(track, previewInfo, true,false)
            }, {
                logEmptyException()
            })
        prepareTimerDisposable?.let { composite.add(it) }
    }

    /**
     * Two seconds after the first playback error, replays through onPlayCommand. The same track is
     * still in ExoPlayer in STATE_IDLE, so playItem takes the resume branch and prepares it again.
     */
    private fun setupRestartAfterError() {
        restartAfterErrorDisposable?.dispose()
        restartAfterErrorDisposable = Single.timer(2, TimeUnit.SECONDS)
            .doFinally { restartAfterErrorDisposable = null }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onPlayCommand(false, false)
            }, {
                logEmptyException()
            })
        restartAfterErrorDisposable?.let { composite.add(it) }
    }
}

/**
 * Logs at debug level under a tag that begins with player_.
 */
private fun logE(tag: String, throwable: Throwable) = Logger.logD("player_$tag", "error", throwable)

private fun logEmptyException() = Logger.logD("player", "error without details")
