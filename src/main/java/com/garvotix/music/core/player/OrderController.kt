/*
 * Keeps the player's play order: the list as it was set (directList), the order the player
 * actually shows, the current playable, and the repeat and shuffle modes, each exposed as
 * LiveData. On construction it restores the saved order from the database and the position, list
 * info and modes from prefs. setList and the setters write their changes back to prefs or the
 * database and push them to playerController. updateCurrentList must run before the two
 * position-mapping methods return anything but -1.
 */
package com.garvotix.music.core.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garvotix.music.core.analytics.PlayTimeCounter
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Track
import com.google.android.exoplayer2.Player

class OrderController(
        private val playerController: PlayerController,
        private val prefs: Prefs) {

    private var directList = listOf<IPlayable>()
    /**
     * Maps each position in the displayed list to its index in directList, as returned by
     * playerController; for example, [2, 0, 1] means the first displayed item is directList[2]. It
     * stays empty until updateCurrentList runs.
     */
    private var currentListIndicies = listOf<Int>()
    private val currentList = MutableLiveData<List<IPlayable>>(listOf())
    private val currentListInfo = MutableLiveData<ListInfo>()
    private val currentPlayable: MutableLiveData<IPlayable> = MutableLiveData()
    private val currentRepeatMode = MutableLiveData<PlayerRepeat>()
    private val currentShuffleMode = MutableLiveData<PlayerShuffle>()
    /**
     * Invoked only when setShuffle is asked to reset the shuffle order, after the new first-track
     * index has been stored.
     */
    var playerShuffleUpdated: (() -> Unit)? = null

    fun currentRepeatMode(): LiveData<PlayerRepeat> = currentRepeatMode
    fun currentPlayable(): LiveData<IPlayable> = currentPlayable
    fun currentShuffleMode(): LiveData<PlayerShuffle> = currentShuffleMode
    fun currentList(): LiveData<List<IPlayable>> = currentList
    fun currentListInfo(): LiveData<ListInfo> = currentListInfo

    init {
        directList = loadPlaylist()
        val position = loadPosition()
        // A stored position of -1, which savePosition writes for a playable that is not in the
        // list, or any position past the end of the loaded list, leaves no current playable
        // instead of throwing.
        if (position < 0 || position >= directList.size)
            setCurrentPlayable(null)
        else
            setCurrentPlayable(directList[position])
        currentListInfo.value = prefs.listInfo

        // Repeat and shuffle are re-applied through the setters so the player, the LiveData and
        // prefs agree; this touches playerController.player, so the player must already exist when
        // this class is built.
        setRepeat(prefs.repeat)
        setShuffle(if (prefs.isShuffle) PlayerShuffle.ON else PlayerShuffle.OFF)
    }

    fun setList(list: List<IPlayable>, mode: PlayerMode, position: Int) {
        directList = list
        savePlaylist(list, mode)
        // position must be a valid index into list; otherwise this throws after directList and the
        // saved playlist have changed but before the position is saved or the player is updated.
        setCurrentPlayable(list[position])
        savePosition(position)
        prefs.playerShuffleFirstTrackNumber = position
        playerController.updatePlaylist(true, true)
    }

    fun setListInfo(listInfo: ListInfo) {
        currentListInfo.value = listInfo
        prefs.listInfo = listInfo
    }

    fun savePosition(playable: IPlayable) {
        savePosition(directList.indexOf(playable))
    }

    fun setShuffle(shuffle: PlayerShuffle, resetShuffleOrder: Boolean = false) {
        when (shuffle) {
            PlayerShuffle.ON -> {
                playerController.player.setShuffleModeEnabled(true)
            }
            PlayerShuffle.OFF -> {
                playerController.player.setShuffleModeEnabled(false)
            }
            // When this throws, the mode LiveData and prefs keep their previous values.
            PlayerShuffle.MANUAL -> throw IllegalArgumentException("use moveItem method")
        }
        currentShuffleMode.value = shuffle
        prefs.isShuffle = shuffle == PlayerShuffle.ON
        if (resetShuffleOrder) {
            // Stores where the current playable sits in directList, or -1 when there is no current
            // playable or it is not in the list, so that the new shuffle order can start from it.
            prefs.playerShuffleFirstTrackNumber = directList.indexOfFirst { t -> t.id == currentPlayable.value?.id }
            playerShuffleUpdated?.invoke()
        }
    }

    fun setRepeat(repeat: PlayerRepeat) {
        when (repeat) {
            PlayerRepeat.ALL -> {
                playerController.player.setRepeatMode(Player.REPEAT_MODE_ALL)
            }
            PlayerRepeat.ONE -> {
                playerController.player.setRepeatMode(Player.REPEAT_MODE_ONE)
            }
            PlayerRepeat.NONE -> {
                playerController.player.setRepeatMode(Player.REPEAT_MODE_OFF)
            }
        }
        currentRepeatMode.value = repeat
        prefs.repeat = repeat
    }

    fun setCurrentPlayable(playable: IPlayable?) {
        currentPlayable.value = playable
        PlayTimeCounter.setPlayable(playable)
    }

    private fun savePlaylist(list: List<IPlayable>, mode: PlayerMode) {
        prefs.lastOrderMode = mode
        DB.instance().putOrder(list.map { it.id }, "player_order")
        // Only the first element is checked before the whole list is cast to tracks; lists of
        // other playables are saved as IDs only.
        if (list.isNotEmpty() && list[0] is Track)
            DB.instance().addOrUpdateTracks(list as Collection<Track>)
    }

    private fun savePosition(pos: Int) {
        prefs.lastIndexInPlayOrder = pos
    }

    private fun loadPlaylist(): List<IPlayable> {
        val ids = DB.instance().getOrder("player_order")
        // The saved mode decides whether the stored IDs are read back as tracks or as stations.
        return if (prefs.lastOrderMode == PlayerMode.tracks)
            DB.instance().getTracksByIds(ids)
        else
            DB.instance().getStationsByIds(ids)
    }

    private fun loadPosition(): Int {
        return prefs.lastIndexInPlayOrder
    }

    fun getDirectList(): List<IPlayable> {
        return directList.toList()
    }

    fun updateCurrentList() {
        playerController.getCurrentListWithIndices().let {
            currentListIndicies = it.first
            currentList.value = it.second
        }
    }

    fun getDirectPositionFromCurrent(pos: Int): Int {
        // With [2, 0, 1], pos 0 gives 2 and pos 5 gives -1; getCurrentPositionFromDirect(0) gives
        // 1, and also returns -1 when the index is missing.
        return currentListIndicies.getOrNull(pos) ?: -1
    }

    fun getCurrentPositionFromDirect(pos: Int): Int {
        return currentListIndicies.indexOf(pos)
    }
}
