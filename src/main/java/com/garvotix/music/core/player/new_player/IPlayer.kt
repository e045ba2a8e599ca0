/*
 * Declares a music player's contract: playback, seeking, repeat and shuffle control, queue editing
 * and error reporting. Observable state comes back as LiveData (progress, repeat mode, shuffle,
 * errors, the playable list) or as StateFlow (list info, player state, current item), and
 * getExoPlayer exposes the underlying ExoPlayer.
 */
package com.garvotix.music.core.player.new_player

import androidx.lifecycle.LiveData
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.PlayerErrorType
import com.garvotix.music.core.player.PlayerProgress
import com.garvotix.music.core.player.PlayerShuffle
import com.garvotix.music.core.player.PlayerState
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.flow.StateFlow

interface IPlayer {
    fun play()
    fun pause()
    fun setProgress(progress: Int)
    fun getProgress(): LiveData<PlayerProgress>
    fun setNextRepeatMode()
    fun getRepeatMode(): LiveData<Int>
    fun setShuffleMode()
    fun getShuffledMode(): LiveData<PlayerShuffle>
    fun moveMediaItem(fromPosition: Int, toPosition: Int)
    fun forward()
    fun back()
    val isPlayWhenReady: Boolean
    fun removeMediaItem(position: Int)
    fun seekTo(iPlayable: IPlayable)
    /**
     * The default of true lives in the interface, so callers that omit the flag get true whichever
     * implementation runs.
     */
    fun seekTo(position: Int, isCheckPosition: Boolean = true)
    fun getExoPlayer(): ExoPlayer
    fun setError(error: PlayerErrorType)
    fun error(): LiveData<PlayerErrorType>
    fun currentPlayableList(): LiveData<List<IPlayable>>
    /**
     * These StateFlows carry nullable values, so collectors must handle null.
     */
    fun currentPlayableListInfo(): StateFlow<ListInfo?>
    fun currentPlayerState(): StateFlow<PlayerState?>
    fun play(playlist: List<IPlayable>, position: Int, listInfo: ListInfo)
    fun currentPlayable(): StateFlow<CurrentPlayableInfo?>
    /**
     * Callers that omit the flag pass false.
     */
    fun playOrPause(isClickFromMiniPlayer: Boolean = false)
    fun destroyPlayer()
}
