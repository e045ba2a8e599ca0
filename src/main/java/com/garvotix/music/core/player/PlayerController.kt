package com.garvotix.music.core.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.player.new_player.IPlayer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The older screens' player: the play order ([orderController]) and the controls,
 * over the app's one player ([IPlayer]) and its ExoPlayer.
 */
class PlayerController(
    private val iPlayer: IPlayer,
    prefs: Prefs,
) {
    val player: ExoPlayer = iPlayer.getExoPlayer()

    val orderController = OrderController(this, prefs)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** The player's state (set from the player's own; the older screens hold it as a MutableLiveData). */
    val playerState: MutableLiveData<PlayerState> = MutableLiveData(PlayerState.IDLE)

    private val _exoPlayerState = MutableLiveData(player.playbackState)

    /** ExoPlayer's playback state (Player.STATE_*). */
    val exoPlayerState: LiveData<Int> = _exoPlayerState

    val progress: LiveData<PlayerProgress> get() = iPlayer.getProgress()

    val error: LiveData<PlayerErrorType> get() = iPlayer.error()

    init {
        scope.launch {
            iPlayer.currentPlayerState().collect { playerState.value = it ?: PlayerState.IDLE }
        }
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                _exoPlayerState.value = playbackState
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) = orderController.updateCurrentList()

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) = orderController.updateCurrentList()
        })
    }

    @JvmName("getPlayerStateLiveData")
    fun getPlayerState(): MutableLiveData<PlayerState> = playerState

    fun play() = iPlayer.play()

    fun pause() = iPlayer.pause()

    fun forward() = iPlayer.forward()

    fun back() = iPlayer.back()

    /** Goes to the track at [position] of the current order; [state] [STATE_PLAY] also starts it. */
    fun toPosition(position: Int, state: Int = STATE_KEEP) {
        iPlayer.seekTo(position)
        if (state == STATE_PLAY) iPlayer.play()
    }

    /** Goes to [seconds] into the current track. */
    fun seek(seconds: Int) = player.seekTo(seconds * 1000L)

    /** Gives the order's list to the player, at the current track; [play] starts it. */
    fun updatePlaylist(resetPosition: Boolean, play: Boolean) {
        val list = orderController.getDirectList()
        if (list.isEmpty()) return
        val current = orderController.currentPlayable().value
        val position = if (resetPosition) list.indexOfFirst { it.id == current?.id }.coerceAtLeast(0) else player.currentMediaItemIndex
        val listInfo = orderController.currentListInfo().value
            ?: ListInfo(null, emptyMap(), ListInfo.Type.SHOWCASE_TRACKS, null)
        iPlayer.play(list, position.coerceIn(0, list.size - 1), listInfo)
        if (!play) iPlayer.pause()
    }

    /** The list in the order it plays (shuffled or not): the tracks' indices in the direct list, and the tracks. */
    fun getCurrentListWithIndices(): Pair<List<Int>, List<IPlayable>> {
        val direct = orderController.getDirectList()
        val timeline = player.currentTimeline
        if (timeline.isEmpty) return direct.indices.toList() to direct
        val shuffle = player.shuffleModeEnabled
        val indices = mutableListOf<Int>()
        var index = timeline.getFirstWindowIndex(shuffle)
        while (index != C_INDEX_UNSET && indices.size < timeline.windowCount) {
            if (index < direct.size) indices.add(index)
            index = timeline.getNextWindowIndex(index, Player.REPEAT_MODE_OFF, shuffle)
        }
        return indices to indices.map { direct[it] }
    }

    companion object {
        const val STATE_KEEP = -1
        const val STATE_PLAY = 1
        private const val C_INDEX_UNSET = com.google.android.exoplayer2.C.INDEX_UNSET
    }
}
