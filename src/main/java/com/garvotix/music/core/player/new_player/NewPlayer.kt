/*
 * Plays ordered lists of IPlayable items (tracks and channels) through one ExoPlayer and publishes
 * the current item, list, state, progress, repeat, shuffle and errors as LiveData and StateFlow.
 * playNewPlaylist wraps each item in a progressive or HLS media source built on a resolving data
 * source. At load time that source blocks on getDataSpec to turn the item's URI into a local file
 * or a freshly fetched remote link. The Player.Listener mirrors player callbacks into the
 * observable state, feeds analytics, and replays or skips items on errors. Two orders are kept
 * side by side: originList matches the player's media item indices, and currentPlayableList is the
 * displayed order, which differs while shuffle is on; seek, move and remove translate positions
 * between them.
 */
package com.garvotix.music.core.player.new_player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.analytics.manager.PlayerAnalyticManager
import com.garvotix.music.analytics.manager.StingrayAnalyticManager
import com.garvotix.music.app_entities.model.StingrayChannel
import com.garvotix.music.app_entities.model.StingrayTrack
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.analytics.DelayMonitoringHelper
import com.garvotix.music.core.analytics.PlayTimeCounter
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerErrorType
import com.garvotix.music.core.player.PlayerProgress
import com.garvotix.music.core.player.PlayerRepeat
import com.garvotix.music.core.player.PlayerService
import com.garvotix.music.core.player.PlayerShuffle
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.standalone.utils.extension.orZero
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.logging.logError
import com.garvotix.music.repository.api.StingrayChannelsRepository
import com.garvotix.music.track.ITrackManager
import com.garvotix.music.track.model.Track
import com.garvotix.music.track.repository.datasource.local.ITrackLocalDataSource
import com.garvotix.music.track.repository.datasource.remote.ITrackRemoteDataSource
import com.garvotix.music.util.isForeground
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.ShuffleOrder
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.ResolvingDataSource
import com.google.android.exoplayer2.util.MimeTypes

import java.net.SocketTimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.koin.core.component.KoinComponent

/**
 * Implements IPlayer. stingrayRepository and the two track data sources are used only while
 * resolving a media URI. prefs.isShuffle decides how every position-based call (seek, move,
 * remove) is interpreted.
 */
class NewPlayer(
    private val context: Context,
    private val trackManager: ITrackManager,
    private val stingrayRepository: StingrayChannelsRepository,
    internal val trackRemoteDataSource: ITrackRemoteDataSource,
    private val trackLocalDataSource: ITrackLocalDataSource,
    internal val prefs: Prefs
) : IPlayer, KoinComponent {

    /**
     * Built with default settings; the listener, audio attributes and playWhenReady are applied in
     * init.
     */
    var player: ExoPlayer = ExoPlayer.Builder(context).build()

    /**
     * Items in the order they sit inside the player, so an index here is a player media item index
     * and an index into mediaSources.
     */
    var originList: List<IPlayable> = listOf()
    private val dataSourceFactory: DefaultDataSource.Factory = DefaultDataSource.Factory(context)

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so NewPlayer has to
     * be created on a thread that has one.
     */
    private val checkProgressHandler: Handler = Handler()
    private val checkProgressDelayMs: Long = 1000
    /**
     * Reschedules itself every second only while the player is playing; once playback stops the
     * chain ends, and onIsPlayingChanged(true) posts it again.
     */
    private val checkProgressRunnable: Runnable = object : Runnable {
        override fun run() {
            if (player.isPlaying) {
                handleProgressChange()
                checkProgressHandler.postDelayed(this, checkProgressDelayMs)
            }
        }
    }
    /**
     * Parallel to originList; move, remove and replaceMediaSource keep the two aligned so the
     * whole list can be handed back to the player.
     */
    private var mediaSources: List<MediaSource> = listOf()
    /**
     * Position and duration in whole seconds, filled by handleProgressChange.
     */
    private val currentProgress: MutableLiveData<PlayerProgress> = MutableLiveData(PlayerProgress(0, 0))
    /**
     * The position field indexes currentPlayableList; with shuffle on it can differ from the
     * player's currentMediaItemIndex.
     */
    private val currentPlayable = MutableStateFlow<CurrentPlayableInfo?>(null)
    /**
     * Holds ExoPlayer REPEAT_MODE_* integers, seeded from the persisted preference.
     */
    private val currentRepeatMode: MutableLiveData<Int> = MutableLiveData(PlayerRepeat.toInt(prefs.repeat))
    private val currentShuffleMode: MutableLiveData<PlayerShuffle> =
        MutableLiveData(PlayerShuffle.fromBool(prefs.isShuffle))
    /**
     * Stays null until the first playlist is loaded.
     */
    private val currentPlayableList: MutableLiveData<List<IPlayable>> =
        MutableLiveData<List<IPlayable>>(null)
    private val currentPlayableListInfo: MutableStateFlow<ListInfo?> = MutableStateFlow(null)
    private val currentPlayerState: MutableStateFlow<PlayerState> = MutableStateFlow(PlayerState.IDLE)
    private val error: SingleLiveEvent<PlayerErrorType> = SingleLiveEvent()
    /**
     * Runs on the player's loading thread, which runBlocking holds until getDataSpec returns. The
     * last path segment of the item's URI is taken as the track or channel id. An exception thrown
     * here fails the load and reaches onPlayerError.
     */
    private val resolvingDataSourceFactory = ResolvingDataSource.Factory(dataSourceFactory) { srcSpec ->
        runBlocking(Dispatchers.IO) {
            val id = srcSpec.uri.pathSegments.lastOrNull()
            // Published so the in-flight resolution can be cancelled from outside; the finally
            // block clears it on success, failure or cancellation.
            resolvingDataSourceJob = coroutineContext.job
            try {
                getDataSpec(id, srcSpec)
            } finally {
                resolvingDataSourceJob = null
            }
        }
    }

    /**
     * Id of the last track the listener saw start.
     * It is cleared once that track is reported as playing.
     * */
    private var lastTrackPlayReceived: Int? = null

    /**
     * Replays of the item that failed; reset to zero whenever playback actually starts.
     */
    private var retryTimesOfCurrentTrack = 0

    /**
     * Skips to the next item caused by errors; also reset when playback starts.
     */
    private var retryCountsOfTracksCommon = 0

    /**
     * State computed by the last onIsPlayingChanged, used to spot a channel resumed after a pause
     * or paused while playing.
     */
    private var previousPlayingState: PlayerState? = null

    private var previousPlayableContent: IPlayable? = null

    /**
     * Set by seek() so the buffering that follows a user seek is not reported as an interruption.
     */
    private var isSeekToEvent = false

    /**
     * Job of the data source resolution in progress, if any.
     */
    internal var resolvingDataSourceJob: Job? = null

    private val eventListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            // The tag is the IPlayable attached in playNewPlaylist or replaceMediaSource; items
            // without one are ignored.
            val iPlayable = mediaItem?.localConfiguration?.tag as? IPlayable
            iPlayable?.let {
                val position = when {
                    // With shuffle on, the position is looked up in the displayed list. For origin
                    // [A,B,C] shown as [C,A,B], moving to B (player index 1) reports position 2.
                    prefs.isShuffle && iPlayable is Track -> currentPlayableList.value?.indexOf(iPlayable).orZero()
                    else -> player.currentMediaItemIndex
                }
                currentPlayable.value = CurrentPlayableInfo(
                    iPlayable, position
                )
                PlayTimeCounter.setPlayable(iPlayable)
                when (iPlayable) {
                    is Track -> {
                        // Remembered so onIsPlayingChanged sends the preparation time once, when
                        // this track first starts playing.
                        lastTrackPlayReceived = iPlayable.id
                        PlayerAnalyticManager.startMeasureTrackDownload(System.currentTimeMillis())
                        StingrayAnalyticManager.apply {
                            userIsListeningStingray = false
                            stingrayChannelIsStopped()
                        }
                    }

                    is StingrayChannel -> {
                        StingrayAnalyticManager.userIsListeningStingray = true
                        if (StingrayAnalyticManager.currentStingrayChannel?.channelId != iPlayable.channelId) {
                            StingrayAnalyticManager.stingrayChannelIsStopped()
                            StingrayAnalyticManager.stingrayChannelIsRequested(iPlayable)
                        }
                    }

                    else -> {
                        StingrayAnalyticManager.stingrayChannelIsStopped()
                        StingrayAnalyticManager.userIsListeningStingray = false
                    }
                }
            }
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onMediaMetadataChanged(mediaMetadata)
            // Live channel streams carry the now-playing title and artist in their metadata. The
            // current info is replaced only when the current item is a channel and both fields are
            // present.
            val stingrayChannel = currentPlayable.value?.playable as? StingrayChannel
            val trackName = mediaMetadata.title
            val trackSinger = mediaMetadata.artist
            if (stingrayChannel != null && trackName != null && trackSinger != null) {
                currentPlayable.value = CurrentPlayableInfo(
                    stingrayChannel.copy(
                        currentStingrayTrack = StingrayTrack(
                            name = trackName.toString(),
                            artists = trackSinger.toString()
                        )
                    ),
                    player.currentMediaItemIndex
                )
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // The inner exception two levels down the cause chain is the one logged and checked
            // for a socket timeout.
            val exceptionToLog = error.cause?.cause
            if (exceptionToLog != null) {
                exceptionToLog.logError()
            }
            logPlayableError(
                errorCodeName = error.errorCodeName,
                errorMessage = exceptionToLog?.message
            )
            // Only unspecified IO errors and malformed manifests count as retryable; every other
            // code goes straight to the skip/give-up path.
            val shouldRetry = (error.errorCode == PlaybackException.ERROR_CODE_IO_UNSPECIFIED ||
                    error.errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED)
            if (shouldRetry && exceptionToLog is SocketTimeoutException) {
                Analytics.System.trackTimedOut(
                    error.cause?.message ?: "", exceptionToLog.message ?: ""
                )
            }
            // The service is told to stop on every error, including the ones that are about to be
            // replayed.
            stopPlayerService()
            // Post-increment compared with <= 3 allows counter values 0 through 3, so an item is
            // replayed four times before the code moves on.
            if (shouldRetry && retryTimesOfCurrentTrack++ <= TRACK_RETRY_TIMES_DURING_ERROR) {
                play()
            } else {
                if (player.hasNextMediaItem()) {
                    // Same pattern with 5: up to six consecutive skips to the next item. After
                    // that the counter resets and playback stays stopped.
                    if (retryCountsOfTracksCommon++ <= TRACKS_RETRY_COUNTS_DURING_ERROR) {
                        forward()
                        play()
                    } else {
                        retryCountsOfTracksCommon = 0
                    }
                } else {
                    retryCountsOfTracksCommon = 0
                }
                retryTimesOfCurrentTrack = 0
                // Reached whenever no replay happens, including right after a skip. Retryable
                // codes post SOURCE_ERROR and all others post NONE.
                setError(if (shouldRetry) PlayerErrorType.SOURCE_ERROR else PlayerErrorType.NONE)
            }
        }

        // Keeps the LiveData and the stored preference in step with repeat changes from any
        // source, not only setNextRepeatMode.
        override fun onRepeatModeChanged(repeatMode: Int) {
            super.onRepeatModeChanged(repeatMode)
            currentRepeatMode.value = repeatMode
            prefs.repeat = PlayerRepeat.fromInt(repeatMode)
        }

        // Only the LiveData is updated here; prefs.isShuffle is flipped in setShuffleMode.
        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            super.onShuffleModeEnabledChanged(shuffleModeEnabled)
            currentShuffleMode.value = if (shuffleModeEnabled) PlayerShuffle.ON else PlayerShuffle.OFF
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Maps the raw state only; onIsPlayingChanged sets the state again and is the only
            // place that produces PLAYING.
            currentPlayerState.value = convertPlayerState(playbackState)
        }

        override fun onPositionDiscontinuity(reason: Int) {
            // Covers seeks and automatic transitions, so progress updates at once instead of
            // waiting for the next one-second tick.
            if (player.currentMediaItem?.localConfiguration?.tag != null) {
                handleProgressChange()
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (!isPlaying) {
                // A negative position is moved back to the item's default start once playback
                // stops.
                if (player.currentPosition < 0) {
                    player.seekToDefaultPosition()
                }
            }
            val iPlayable = currentPlayable.value?.playable
            currentPlayerState.value = if (isPlaying) {
                val isPlayableTrack = iPlayable is Track
                val track = iPlayable as? Track
                val trackId = track?.id
                val listId = currentPlayableListInfo.value?.id
                val sourceName = currentPlayableListInfo.value?.parentSysName
                // lastTrackPlayReceived is cleared here, so the preparation time goes out only
                // once for each track transition.
                if (isPlayableTrack && lastTrackPlayReceived == (iPlayable as Track).id) {
                    lastTrackPlayReceived = null
                    PlayerAnalyticManager.sendPrepareTrackTimeToAnalytics(trackId, listId, sourceName)
                } else if (iPlayable is StingrayChannel) {
                    // Resuming a channel that was paused counts as a new channel request before it
                    // is marked received.
                    if (previousPlayableContent is StingrayChannel &&
                        previousPlayingState == PlayerState.PAUSED
                    ) {
                        StingrayAnalyticManager.stingrayChannelIsRequested(iPlayable)
                    }
                    StingrayAnalyticManager.stingrayChannelIsReceived()
                }
                PlayerState.PLAYING
            } else {
                when (player.playbackState) {
                    Player.STATE_IDLE -> {
                        PlayerState.IDLE
                    }

                    ExoPlayer.STATE_BUFFERING -> {
                        // A null lastTrackPlayReceived means this track already played, so
                        // buffering now is a stall in the middle of playback. It is reported
                        // unless seek() caused it, and the seek flag is cleared either way.
                        if (iPlayable is Track && lastTrackPlayReceived == null) {
                            // check if it concerning because seek time for example
                            if (!isSeekToEvent) {
                                com.garvotix.music.analytics.Analytics.logEventToFirebase(
                                    event = FirebaseAnalyticEvent.TRACK_PLAYING_INTERRUPTION,
                                    bundle = bundleOf(
                                        AnalyticsProperty.TRACK_ID.type to iPlayable.id,
                                        AnalyticsProperty.TRACK_SOURCE_ID.type to currentPlayableListInfo.value?.id,
                                        AnalyticsProperty.TRACK_SOURCE_TYPE.type to currentPlayableListInfo.value?.type?.analyticName,
                                        AnalyticsProperty.TRACK_SOURCE_NAME.type to currentPlayableListInfo.value?.parentSysName,
                                    )
                                )
                            }
                            isSeekToEvent = false
                        }
                        PlayerState.LOADING
                    }

                    ExoPlayer.STATE_READY -> {
                        // A channel that goes from playing to ready-but-not-playing has been
                        // paused, so its listening measurement is stopped.
                        if (previousPlayingState == PlayerState.PLAYING && iPlayable is StingrayChannel &&
                            StingrayAnalyticManager.currentStingrayChannel?.channelId == iPlayable.channelId &&
                            StingrayAnalyticManager.userIsListeningStingray
                        ) {
                            StingrayAnalyticManager.stingrayChannelIsStopped()
                        }
                        PlayerState.PAUSED
                    }

                    else -> PlayerState.PAUSED
                }
            }
            previousPlayingState = currentPlayerState.value
            DelayMonitoringHelper.playingChanged(iPlayable?.id ?: -1, isPlaying)
            // Successful playback restarts progress polling and clears both error counters, so the
            // retry limits apply per run of failures.
            if (isPlaying) {
                checkProgressHandler.postDelayed(checkProgressRunnable, checkProgressDelayMs)
                retryTimesOfCurrentTrack = 0
                retryCountsOfTracksCommon = 0
            }
            previousPlayableContent = iPlayable
        }
    }

    init {
        player.addListener(eventListener)
        // With handleAudioFocus set to true, ExoPlayer requests audio focus itself and reacts to
        // losing it.
        player.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .build(), /* handleAudioFocus */ true
        )
        // Makes any prepared item start at once without a separate play call.
        player.playWhenReady = true
    }

    /**
     * The helpers do not read prefs.isShuffle, so the flag is flipped only after the matching
     * helper has run.
     */
    override fun setShuffleMode() {
        if (prefs.isShuffle) {
            setUnShuffle()
        } else {
            setShuffle()
        }
        prefs.isShuffle = !prefs.isShuffle
    }

    /**
     * Shows the list in player order again and moves the current position to the item's index
     * there (-1 if it is absent).
     */
    private fun setUnShuffle() {
        currentShuffleMode.value = PlayerShuffle.OFF
        player.shuffleModeEnabled = false
        currentPlayableList.value = originList
        currentPlayable.value?.let { currentPlayableInfo ->
            val newPosition = originList.indexOf(currentPlayableInfo.playable)
            currentPlayable.value = currentPlayableInfo.copy(
                position = newPosition
            )
        }
    }

    /**
     * Puts the current item first and the rest in random order. With 4 items and current position
     * 2, shuffledOrder could be [2,0,3,1], the displayed list becomes [item2,item0,item3,item1],
     * and the position becomes 0. When nothing is current, only the mode flags change.
     */
    private fun setShuffle() {
        currentShuffleMode.value = PlayerShuffle.ON
        player.shuffleModeEnabled = true
        val itemsList = currentPlayableList.value.orEmpty()
        val shuffledOrder = originList.indices.toMutableList()
        val currentPlayableIndex = currentPlayable.value
        currentPlayableIndex?.let {
            // The current item goes first, the rest in random order.
            shuffledOrder.remove(it.position)
            shuffledOrder.shuffle()
            shuffledOrder.add(0, it.position)
            // The index array lists player item indices in play order, so ExoPlayer follows the
            // same order as the displayed list.
            val shuffleOrder = ShuffleOrder.DefaultShuffleOrder(shuffledOrder.toIntArray(), 0)
            player.setShuffleOrder(shuffleOrder)
            currentPlayableList.value = itemsList.sortedWith(
                compareBy { item -> shuffledOrder.indexOf(itemsList.indexOf(item)) }
            )
            currentPlayable.value = it.copy(position = 0)
        }
    }

    override fun play(
        playlist: List<IPlayable>,
        position: Int,
        listInfo: ListInfo
    ) {
        // Starts the foreground service first unless isForeground(context) reports true.
        ensureRunning()
        // List equality decides the case: an equal list only seeks, and any other list rebuilds
        // every media source.
        if (currentPlayableList.value == playlist) {
            seekTo(position)
        } else {
            playNewPlaylist(playlist, position, listInfo)
        }
        // Read after playNewPlaylist may have replaced the list info, so the new list is the one
        // counted.
        PlayTimeCounter.playRequested(currentPlayableListInfo.value)
    }

    override fun forward() {
        player.seekToNextMediaItem()
    }

    override fun back() {
        player.seekToPreviousMediaItem()
    }

    private fun playNewPlaylist(
        playlist: List<IPlayable>,
        position: Int,
        listInfo: ListInfo
    ) {
        currentPlayableListInfo.value = listInfo
        currentPlayableList.value = playlist
        // Undownloaded tracks and channels become HLS sources; downloaded tracks and other
        // playables become progressive MP3 sources. Both use the resolving factory, so the real
        // URI is fixed only at load time.
        mediaSources = playlist.map { iPlayable ->
            val isProgressiveLink = if (iPlayable is Track) {
                iPlayable.isDownloaded
            } else true
            when (isProgressiveLink && iPlayable !is StingrayChannel) {
                true -> ProgressiveMediaSource.Factory(resolvingDataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(iPlayable.uri).buildUpon().apply {
                        setTag(iPlayable)
                        setMimeType(MimeTypes.AUDIO_MPEG)
                    }.build())

                else -> HlsMediaSource.Factory(resolvingDataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(iPlayable.uri).buildUpon().apply {
                        setTag(iPlayable)
                        setMimeType(MimeTypes.APPLICATION_M3U8)
                    }.build())
            }
        }
        originList = playlist
        // The position indexes the playlist as given, and the item starts at 0 ms.
        player.setMediaSources(mediaSources, position, /*startPositionMs=*/0)
        play()
        val isRadioPlaying = listInfo.type == ListInfo.Type.RADIO
        // Radio lists are always shown unshuffled, but the stored shuffle preference is left as it
        // is.
        when (prefs.isShuffle && !isRadioPlaying) {
            true -> setShuffle()
            else -> setUnShuffle()
        }
    }

    /**
     * The position indexes the displayed list. With shuffle on it is mapped to a player index
     * through originList: shown [C,A,B] over origin [A,B,C], seekTo(0) picks C and seeks to index
     * 2. C.TIME_UNSET starts the item at its default position.
     */
    override fun seekTo(position: Int, isCheckPosition: Boolean) {
        if (isCheckPosition && position == player.currentMediaItemIndex && !prefs.isShuffle) {
            return
        }
        player.seekTo(
            when (prefs.isShuffle) {
                true -> originList.indexOf(currentPlayableList.value?.get(position)).orZero()
                else -> position
            }, C.TIME_UNSET
        )
        play()
    }

    override fun seekTo(iPlayable: IPlayable) {
        // Ignored when the item is not in the displayed list.
        val index = currentPlayableList.value.orEmpty().indexOf(iPlayable)
        if (index != -1) {
            seekTo(index)
        }
    }

    override fun play() {
        player.playWhenReady = true
        // prepare() runs every time so playback can restart after an error or when the player is
        // idle.
        player.prepare()
    }

    override fun pause() {
        player.playWhenReady = false
        stopPlayerService()
    }

    override fun playOrPause(isClickFromMiniPlayer: Boolean) {
        when (currentPlayerState.value) {
            // LOADING counts as playing, so a tap while buffering pauses; any other state is
            // ignored.
            PlayerState.PLAYING,
            PlayerState.LOADING -> {
                if (isClickFromMiniPlayer) {
                    Analytics.Player.playerMiniPause()
                }
                pause()
            }

            PlayerState.PAUSED,
            PlayerState.IDLE -> {
                if (isClickFromMiniPlayer) {
                    Analytics.Player.playerMiniPlay()
                }
                play()
            }

            else -> {}
        }
    }

    /**
     * Synchronized on this, as are both remove paths, so list edits do not interleave.
     */
    override fun moveMediaItem(fromPosition: Int, toPosition: Int) {
        synchronized(this) {
            val currentListOfIds = originList.toMutableList()
            val currentIds = currentPlayableList.value.orEmpty().toMutableList()
            // Clamps the target to the last index: with 5 items a toPosition of 9 becomes 4.
            val safePosition =
                currentIds.lastIndex.takeIf { it < toPosition } ?: toPosition
            val itemToMove = currentIds.getOrNull(fromPosition)
            if (itemToMove != null && currentIds.remove(itemToMove)) {
                currentIds.add(safePosition, itemToMove)
            }
            currentPlayableList.value = currentIds
            try {
                // With shuffle on, only the displayed order and the shuffle order change, and the
                // player's items stay put. For display [C,A,B] over origin [A,B,C] the new order
                // is [2,0,1].
                when (prefs.isShuffle) {
                    true -> {
                        player.setShuffleOrder(
                            ShuffleOrder.DefaultShuffleOrder(
                                currentPlayableList.value.orEmpty().toMutableList().map { item ->
                                    currentListOfIds.indexOf(item)
                                }.toIntArray(), 0
                            )
                        )
                    }

                    else -> {
                        // Without shuffle, the displayed order and player order are the same, so
                        // the player, mediaSources and originList all move together.
                        player.moveMediaItem(fromPosition, toPosition)
                        mediaSources = mediaSources.toMutableList().apply { add(safePosition, removeAt(fromPosition)) }
                        originList = currentIds
                    }
                }
            } catch (e: Exception) {
                // Exceptions are printed and swallowed, and the displayed list has already been
                // updated by then.
                e.printStackTrace()
            }
        }
    }

    override fun removeMediaItem(position: Int) {
        if (prefs.isShuffle) {
            removeMediaItemWithShuffle(position)
        } else {
            removeMediaItemNoShuffle(position)
        }
    }

    /**
     * Display order equals player order here, so one position serves the player, mediaSources and
     * both lists; only the list removal is clamped.
     */
    private fun removeMediaItemNoShuffle(position: Int) {
        synchronized(this) {
            val currentIds = currentPlayableList.value.orEmpty().toMutableList()
            val safePosition =
                currentIds.lastIndex.takeIf { it < position } ?: position
            currentIds.removeAt(safePosition)
            player.removeMediaItem(position)
            mediaSources = mediaSources.toMutableList().apply { removeAt(position) }
            currentPlayableList.value = currentIds
            originList = currentIds
        }
    }

    /**
     * Maps the displayed position to a player index by identity. Shown [C,A,B] over origin
     * [A,B,C], removing position 0 finds C at origin index 2 and leaves both lists as [A,B] in
     * their own orders.
     */
    private fun removeMediaItemWithShuffle(position: Int) {
        synchronized(this) {
            val currentIds = currentPlayableList.value.orEmpty().toMutableList()
            val currentOriginIds = originList.toMutableList()
            val safePosition =
                currentOriginIds.lastIndex.takeIf { it < position } ?: position
            val originIndex = currentOriginIds.indexOf(currentIds[safePosition])
            player.removeMediaItem(originIndex)
            mediaSources = mediaSources.toMutableList().apply { removeAt(originIndex) }
            currentIds.removeAt(safePosition)
            currentOriginIds.removeAt(originIndex)
            currentPlayableList.value = currentIds
            originList = currentOriginIds
        }
    }

    override fun getExoPlayer(): ExoPlayer {
        return player
    }

    override val isPlayWhenReady: Boolean get() = player.playWhenReady

    override fun currentPlayable(): StateFlow<CurrentPlayableInfo?> = currentPlayable.asStateFlow()

    override fun currentPlayerState(): StateFlow<PlayerState> = currentPlayerState.asStateFlow()

    /**
     * The mutable holders are returned behind read-only types.
     */
    override fun currentPlayableList(): LiveData<List<IPlayable>> = currentPlayableList

    override fun currentPlayableListInfo(): StateFlow<ListInfo?> = currentPlayableListInfo.asStateFlow()

    override fun getRepeatMode(): LiveData<Int> = currentRepeatMode

    override fun getShuffledMode(): LiveData<PlayerShuffle> = currentShuffleMode

    override fun getProgress(): LiveData<PlayerProgress> = currentProgress

    override fun error(): LiveData<PlayerErrorType> = error

    override fun setError(error: PlayerErrorType) {
        // postValue can be called from any thread, and the value is delivered on the main thread.
        this.error.postValue(error)
    }

    override fun setProgress(progress: Int) {
        seek(progress)
    }

    private fun seek(posPercent: Int) {
        // The flag is set before the duration check, so it stays set even when no seek happens.
        isSeekToEvent = true
        val duration = player.duration
        if (duration != C.TIME_UNSET) {
            // Percent to milliseconds: a 200000 ms track at 25 seeks to 50000 ms.
            val position = duration * posPercent / 100
            player.seekTo(position)
            Analytics.Player.playerSeek()
        }
    }

    override fun setNextRepeatMode() {
        // Cycles OFF → ONE → ALL → OFF; a null or unknown value leaves everything unchanged.
        val newRepeatMode = when (currentRepeatMode.value) {
            Player.REPEAT_MODE_OFF -> Player.REPEAT_MODE_ONE
            Player.REPEAT_MODE_ONE -> Player.REPEAT_MODE_ALL
            Player.REPEAT_MODE_ALL -> Player.REPEAT_MODE_OFF
            else -> return
        }
        player.repeatMode = newRepeatMode
        prefs.repeat = PlayerRepeat.fromInt(newRepeatMode)
        currentRepeatMode.postValue(newRepeatMode)
    }

    override fun destroyPlayer() {
        // Only stops PlayerService; this method does not release the ExoPlayer instance.
        val intent = Intent(context, PlayerService::class.java)
        context.stopService(intent)
    }

    internal suspend fun getDataSpec(uriLastId: String?, srcSpec: DataSpec): DataSpec {
        // A missing id, a non-numeric track id or an unresolved link all end in a plain Exception,
        // which fails the load.
        if (uriLastId == null) {
            throw Exception()
        }
        // The branch follows the type of the current playable, not the item whose URI is being
        // resolved.
        val dataSpec = when (currentPlayable.value?.playable) {
            is StingrayChannel -> {
                srcSpec.withUri(Uri.parse(stingrayRepository.getChannelLink(uriLastId)))
            }
            else -> uriLastId.toIntOrNull()?.let { uriId ->
                getPlayingUriOfTrack(uriId, srcSpec)
            }
        }
        return dataSpec ?: throw Exception()
    }

    /**
     * @return [DataSpec] Determines the specific URI which is chosen to play
     * @see [DataSpec.uri]
     */
    private suspend fun getPlayingUriOfTrack(
        trackId: Int,
        srcSpec: DataSpec
    ): DataSpec {
        // The track is found by id in the displayed list; null when the list lacks it or holds
        // only channels.
        val trackInCurrentList = currentPlayableList.value
            ?.filterIsInstance<Track>()
            ?.firstOrNull { currentTrack -> currentTrack.id == trackId }

        val trackFile = trackLocalDataSource.getTrackFile(trackId)
        // Listed, not downloaded, local file present: the remote link is used. Local file present
        // otherwise: the file. No file and not listed, or not downloaded: the remote link. Listed
        // as downloaded but no file: the remote link, and the current source is switched to HLS.
        return when {
            trackInCurrentList?.isDownloaded == false && trackFile != null -> withContext(Dispatchers.IO) {
                srcSpec.withUri(Uri.parse(trackRemoteDataSource.getTrackUrl(trackId, 0).link))
            }

            trackInCurrentList == null || !trackInCurrentList.isDownloaded || trackFile != null -> {
                if (trackFile != null) {
                    srcSpec.withUri(Uri.fromFile(trackFile))
                } else {
                    val trackLink = trackRemoteDataSource.getTrackUrl(trackId, 0)
                    val newDataSpec = srcSpec.withUri(Uri.parse(trackLink.link))
                    newDataSpec
                }
            }

            else -> {
                val trackLink = trackRemoteDataSource.getTrackUrl(trackId, 0)
                val partialLink = Uri.parse(trackLink.link)
                // The player is touched only on the main thread, so the swap is done there while
                // the loading thread waits in runBlocking.
                withContext(Dispatchers.Main) {
                    replaceMediaSource(trackInCurrentList, partialLink, toHls = true)
                }
                val newDataSpec = srcSpec.withUri(partialLink)
                newDataSpec
            }
        }
    }

    internal fun replaceMediaSource(track: Track, uri: Uri, toHls: Boolean) {
        // The new source keeps the track as its tag, so listener callbacks still recognise the
        // item.
        val newMediaSource = if (toHls) {
            HlsMediaSource.Factory(resolvingDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri).buildUpon().apply {
                    setTag(track)
                    setMimeType(MimeTypes.APPLICATION_M3U8)
                }.build())
        } else {
            ProgressiveMediaSource.Factory(resolvingDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri).buildUpon().apply {
                    setTag(track)
                    setMimeType(MimeTypes.AUDIO_MPEG)
                }.build())
        }
        val newList = mediaSources.toMutableList()
        // Only the entry at the player's current index is replaced, which assumes that item is the
        // one being resolved.
        val currentMediaItemIndex = player.currentMediaItemIndex
        newList.removeAt(currentMediaItemIndex)
        newList.add(currentMediaItemIndex, newMediaSource)
        mediaSources = newList
        // resetPosition = false keeps the current item index and playback position across the
        // reload.
        player.setMediaSources(newList, /* resetPosition= */ false)
    }

    private fun ensureRunning() {
        if (isForeground(context)) return
        startService()
    }

    private fun startService() {
        val intent = Intent(context, PlayerService::class.java)
            .apply { action = "ACTION_START" }
        try {
            // Starting a foreground service can throw; the failure is logged and not rethrown.
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.logError()
        }
    }

    /**
     * READY and ENDED both map to PAUSED; PLAYING is set only from onIsPlayingChanged.
     */
    private fun convertPlayerState(playerState: Int): PlayerState =
        when (playerState) {
            Player.STATE_IDLE -> PlayerState.IDLE
            Player.STATE_BUFFERING -> PlayerState.LOADING
            else -> PlayerState.PAUSED
        }

    private fun handleProgressChange() {
        // Milliseconds to whole seconds by integer division: 75500 ms becomes 75.
        val currentPosition = player.currentPosition / 1000
        val dur = player.duration
        // An unknown duration stays C.TIME_UNSET instead of being divided.
        val duration = if (dur == C.TIME_UNSET) C.TIME_UNSET else dur / 1000
        /**
         * Log only for tracks, not for Stingray channels.
         * */
        val playable = currentPlayable().value
        if (playable != null && playable.playable is Track) {
            PlayerAnalyticManager.setTime(
                time = currentPosition.toInt(),
                trackID = playable.playable.id,
                name = playable.playable.name,
                length = duration.toInt(),
                listInfo = currentPlayableListInfo.value
            )
        }
        currentProgress.value = PlayerProgress(currentPosition, duration)
        PlayTimeCounter.setProgress(currentPosition.toInt(), duration.toInt())
    }

    /**
     * Asks [PlayerService] to stop; called on pause and on player errors.
     * @see pause
     * */
    private fun stopPlayerService() {
        // The stop request goes to the service as a normal start command carrying the ACTION_STOP
        // action; failures are logged.
        val intent = Intent(context, PlayerService::class.java)
            .apply { action = "ACTION_STOP" }
        try {
            context.startService(intent)
        } catch (e: Exception) {
            e.logError()
        }
    }

    /**
     * Missing values are sent as empty strings or zero, so none of these analytics keys is ever
     * null.
     */
    private fun logPlayableError(errorCodeName: String, errorMessage: String?) {
        val playable = currentPlayable.value?.playable
        val listInfo = currentPlayableListInfo.value
        com.garvotix.music.analytics.Analytics.logEventToFirebase(
            FirebaseAnalyticEvent.PLAYER_ERROR,
            bundleOf(
                AnalyticsProperty.ERROR_CODE.type to errorCodeName,
                AnalyticsProperty.PLAYABLE_TYPE.type to (playable?.javaClass?.simpleName ?: ""),
                AnalyticsProperty.CONTENT_ID.type to playable?.stringId.orEmpty(),
                AnalyticsProperty.CONTENT_TYPE.type to (listInfo?.type?.analyticName ?: ""),
                AnalyticsProperty.TRACK_SOURCE_ID.type to listInfo?.id.orZero(),
                AnalyticsProperty.ERROR_MESSAGE.type to (errorMessage ?: ""),
                AnalyticsProperty.REQUESTED_URI.type to (player.currentMediaItem?.localConfiguration?.uri?.toString() ?: ""),
            )
        )
    }

    companion object {
        /**
         * Both limits are compared after a post-increment, allowing one more attempt than the
         * number: four replays and six skips.
         */
        private const val TRACK_RETRY_TIMES_DURING_ERROR = 3
        private const val TRACKS_RETRY_COUNTS_DURING_ERROR = 5
    }
}
