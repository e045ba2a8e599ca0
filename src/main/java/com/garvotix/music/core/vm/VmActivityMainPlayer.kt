/*
 * Backs the main player screen: it exposes the player controller's current item, list, shuffle,
 * repeat and progress as LiveData, and merges the controller's own state with the ExoPlayer state
 * into a single playingState. UI clicks arrive as methods that either forward to PlayerController
 * and its orderController, or read and write likes, lyrics and playlist membership through the DB
 * singleton. Network and database work runs on the IO dispatcher inside uiScope, and results are
 * posted back to LiveData. A local broadcast receiver is registered in init and removed in
 * onCleared, and it turns like and unlike actions sent from elsewhere into an updateLike event.
 * Play and forward clicks also check whether playback sits at the end of a non-repeating list, and
 * if so rewind to its first item.
 */
package com.garvotix.music.core.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.artist.modal.Artist
import com.garvotix.music.core.analytics.Analytics
import com.garvotix.music.core.analytics.DelayMonitoringHelper
import com.garvotix.music.core.data.ApiResultCode
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.LikesAndPlaylistsSyncService
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.api.API
import com.garvotix.music.core.data.legacy.db.DB
import com.garvotix.music.core.data.legacy.entity.Download
import com.garvotix.music.core.data.legacy.entity.IShare
import com.garvotix.music.core.data.legacy.entity.Playlist
import com.garvotix.music.core.data.legacy.entity.Station
import com.garvotix.music.core.data.legacy.entity.Track
import com.garvotix.music.core.player.IPlayable
import com.garvotix.music.core.player.PlayerController
import com.garvotix.music.core.player.PlayerProgress
import com.garvotix.music.core.player.PlayerRepeat
import com.garvotix.music.core.player.PlayerShuffle
import com.garvotix.music.core.player.PlayerState
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.LocalStorageUtils
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.NetworkUtils
import com.garvotix.music.core.util.Sharer
import com.garvotix.music.core.util.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VmActivityMainPlayer(
        val app: Application,
        val bm: LocalBroadcastManager,
        val prefs: Prefs,
        val sharer: Sharer,
        val navigation: Navigation,
        val networkUtils: NetworkUtils,
        val playerController: PlayerController,
        val downloader: Downloader,
        val localStorageUtils: LocalStorageUtils
): AndroidViewModel(app){
    val deleteTrackFromPlaylistResultCode = MutableLiveData<ApiResultCode>()
    private val uiDispatcher = Dispatchers.Main
    private val bgDispatcher = Dispatchers.IO
    /**
     * uiScope runs on the main dispatcher, so launched blocks resume on the main thread once
     * withContext returns and may set LiveData.value directly there.
     */
    private val uiScope = CoroutineScope(uiDispatcher)
    /**
     * These five come straight from orderController and follow its changes; the !! reads in
     * repeatClick, shuffleClick and the two getters throw if a mode has no value yet.
     */
    val currentPlayable = playerController.orderController.currentPlayable()
    val currentPlaylist = playerController.orderController.currentList()
    val currentPlaylistInfo = playerController.orderController.currentListInfo()
    val currentShuffleMode = playerController.orderController.currentShuffleMode()
    val currentRepeatMode = playerController.orderController.currentRepeatMode()
    val currentProgress = MediatorLiveData<PlayerProgress>()
    val playingState = MediatorLiveData<PlayerState>()
    private val _canBeDownloadedSeparately = MutableLiveData<Boolean>()
    val canBeDownloadedSeparately: LiveData<Boolean> = _canBeDownloadedSeparately
    val updateLyrics = MutableLiveData<String>()
    val updateLike: MutableLiveData<Boolean> = SingleLiveEvent<Boolean>()
    val showPlayerMenu = SingleLiveEvent<Boolean>()
    val showAlertDialog = SingleLiveEvent<Track>()

    private val likeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateLike.value = true
        }
    }

    init {
        // Null progress values are dropped, so currentProgress keeps the last non-null value.
        currentProgress.addSource(playerController.progress, Observer<PlayerProgress> { progress ->
            progress?.let {
                currentProgress.value = it
            }
        })

        // Both observers capture these locals, so a change from either source recomputes the
        // merged state from the latest pair. Starting from IDLE and 1, the first result is PAUSED.
        var lastPlayerState = PlayerState.IDLE
        var exoplayerState = 1

        playingState.addSource(playerController.playerState, Observer<PlayerState> {
            lastPlayerState = it
            updatePlayingState(lastPlayerState, exoplayerState)
        })

        playingState.addSource(playerController.exoPlayerState, Observer<Int> {
            exoplayerState = it
            updatePlayingState(lastPlayerState, exoplayerState)
        })

        // Any ACTION_LIKE_TRACK or ACTION_UNLIKE_TRACK broadcast through this
        // LocalBroadcastManager sets updateLike to true, whichever track it concerns.
        val filter = IntentFilter()
        filter.addAction("ACTION_LIKE_TRACK")
        filter.addAction("ACTION_UNLIKE_TRACK")
        bm.registerReceiver(likeReceiver, filter)
    }

    /**
     * This matches the registration in init; without it the broadcast manager would keep holding
     * the receiver, and through it this view model, after it is cleared.
     */
    override fun onCleared() {
        bm.unregisterReceiver(likeReceiver)
    }
    /**
     * The decision comes from the merged playingState, not the controller's own state. PLAYING or
     * LOADING pauses, PAUSED or IDLE plays, and a null state does nothing. Analytics events fire
     * only for the mini player.
     */
    fun playOrPauseClick(isSmallPlayer: Boolean) {
        playingState.value?.let {
            when (it) {
                PlayerState.PLAYING, PlayerState.LOADING -> {
                    if(isSmallPlayer) Analytics.Player.playerMiniPause()
                    playerController.pause()
                }
                PlayerState.PAUSED, PlayerState.IDLE -> {
                    if(isSmallPlayer) Analytics.Player.playerMiniPlay()
                    playerController.play()
                    checkIfNeedToGoToFirstTrack()
                }

            }
        }
    }
    fun backClick() {
        playerController.back()
    }
    fun forwardClick() {
        playerController.forward()
        // Forward also goes through the rewind check, so under the conditions in
        // checkIfNeedToGoToFirstTrack it can land on the first item.
        checkIfNeedToGoToFirstTrack()
    }
    fun positionClick(pos: Int, state: Int) {
        playerController.toPosition(pos, state)
    }
    fun seek(pos: Int) {
        playerController.seek(pos)
    }
    /**
     * Lyrics are looked up in order: the in-memory track, then the track row in DB, then the
     * network. Only the first hit is published.
     */
    fun showLyricsClick() {
        val track = currentPlayable.value as? Track ?: return
        if (track.lyrics != null) {
            updateLyrics.value = track.lyrics
        }else {
            val trackBd = DB.instance().getTrackById(track.id)
            if(trackBd.lyrics != null) updateLyrics.value = trackBd.lyrics
            else loadLyrics(track.id)
        }
    }
    /**
     * runCatching turns any API error into null, so a failed fetch leaves updateLyrics unchanged.
     * A successful result is written to DB before it is published, so the next showLyricsClick
     * finds it at the DB step without a request.
     */
    private fun loadLyrics(trackId: Int) = uiScope.launch{
        val lyrics = withContext(bgDispatcher){
            runCatching { API.getLyrics(trackId) }.getOrNull()
        }
        if(lyrics != null){
            DB.instance().setTrackLyricsById(trackId, lyrics)
            updateLyrics.value = lyrics
        }
    }
    /**
     * Without collection permission the Auth action runs and nothing is liked. Otherwise the like
     * on the current item is toggled if it is a Track, and a new like shows the alert dialog while
     * prefs.alertAfterLikeClickWasShown is false. Unlike the overload below, this one never starts
     * a download.
     */
    fun likeClick() {
        if(!Auth.isAllowCollection()){
            Auth.performActionForAllowCollection()
            return
        }
        val item = currentPlayable.value
        if(item is Track){
            if(!DB.instance().isTrackLiked(item.id)){
                DB.instance().likeTrack(item)
                if(!prefs.alertAfterLikeClickWasShown){
                    showAlertDialog.value = item
                }

            }else DB.instance().unlikeTrack(item.id)

        }
    }
    /**
     * This is the same toggle for a given track. Once the alert has been shown, it also downloads
     * a newly liked track when prefs.needDownloadLikedTracks is set and the track is not already
     * stored.
     */
    fun likeClick(track: Track) {
        if (!Auth.isAllowCollection()) {
            Auth.performActionForAllowCollection()
            return
        }
        if (!DB.instance().isTrackLiked(track.id)) {
            DB.instance().likeTrack(track)
            if (!prefs.alertAfterLikeClickWasShown) showAlertDialog.value = track
            else if (prefs.needDownloadLikedTracks && !isTrackLoaded(track)) downloadClick(track)
        } else DB.instance().unlikeTrack(track.id)
    }
    /**
     * A track counts as loaded if DB has a track download record for its id or a local file is
     * found; any other playable returns false.
     */
    fun isTrackLoaded(): Boolean{
        val track = currentPlayable.value
        if(track is Track) {
            return DB.instance().hasDownload(Download.TYPE_TRACK, track.id) || track.findLocalFile() != null
        }
        return false
    }
    fun isTrackLoaded(track: Track) = DB.instance().hasDownload(Download.TYPE_TRACK, track.id) || track.findLocalFile() != null
    /**
     * The return inside let leaves the whole function when the current item is not a Track. The
     * track id is passed both as the first argument and as the one-element id list, with the track
     * download type.
     */
    fun removeOrDownloadClick() {
        currentPlayable.value.let {
            if(it !is Track) return
            uiScope.launch { downloader.removeOrDownload(it.id, Download.TYPE_TRACK, listOf(it.id)) }
        }
    }


    /**
     * This call runs directly on the caller's thread, with no coroutine, unlike
     * removeOrDownloadClick.
     */
    fun downloadClick(track: Track) {
        downloader.downloadTrackIds(track.id, Download.TYPE_TRACK, listOf(track.id))
    }


    /**
     * Repeat cycles NONE to ONE to ALL and back to NONE; for example, a click while on ONE sets
     * ALL.
     */
    fun repeatClick() {
        currentRepeatMode.value!!.let {
            when (it) {
                PlayerRepeat.NONE -> playerController.orderController.setRepeat(PlayerRepeat.ONE)
                PlayerRepeat.ONE -> playerController.orderController.setRepeat(PlayerRepeat.ALL)
                PlayerRepeat.ALL -> playerController.orderController.setRepeat(PlayerRepeat.NONE)
            }
        }
    }

    /**
     * Shuffle toggles between OFF and ON, passing true to setShuffle each time.
     */
    fun shuffleClick() {
        currentShuffleMode.value!!.let {
            when (it) {
                PlayerShuffle.OFF -> {
                    playerController.orderController.setShuffle(PlayerShuffle.ON, true)
                }
                PlayerShuffle.ON -> playerController.orderController.setShuffle(PlayerShuffle.OFF, true)
                PlayerShuffle.MANUAL -> TODO()
            }
        }
    }

    fun getCurrentShuffleMode() =
        currentShuffleMode.value!!

    fun getCurrentRepeatMode() =
        currentRepeatMode.value!!

    /**
     * The like status is read from DB on every call rather than cached, so it reflects likes made
     * from other screens.
     */
    fun isCurrentTrackLiked(): Boolean {
        currentPlayable.value?.let { playable ->
            if(playable is Track) {
                val db = DB.instance()
                return db.isTrackLiked(playable.id)
            }
        }
        return false
    }
    /**
     * indexOf relies on Track equality within the current list. Delay monitoring is prepared only
     * when the track is found, and play() follows the move at once.
     */
    fun trackClick(track: Track) {
        currentPlaylist.value?.let {
            val n = it.indexOf(track)
            if (n != -1) DelayMonitoringHelper.prepareToMonitor(it[n].id)
            playerController.toPosition(n)
            playerController.play()
        }
    }

    /**
     * Unlike trackClick, this only moves to the station's position and does not call play().
     */
    fun stationClick(station: Station) {
        currentPlaylist.value?.let {
            val n = it.indexOf(station)
            playerController.toPosition(n)
        }
    }
    /**
     * The refresh runs in a launched coroutine and posts its result, so canBeDownloadedSeparately
     * can update after showPlayerMenu is already set.
     */
    fun showMenuClick(){
        refreshCanBeDownloadedSeparately(currentPlayable.value)
        showPlayerMenu.value = true
    }

    fun getPlaylists() = DB.instance().playlists


    fun cancelMenuClick() {
        showPlayerMenu.value = false

    }
    /**
     * The current item is cast to IShare, so a playable that does not implement it throws
     * ClassCastException.
     */
    fun shareClick() {
        currentPlayable.value?.let {
            sharer.share(it as IShare)
        }
    }
    /**
     * With an album object, navigation uses its id. Without one, it uses the track's albumId
     * together with the track id, launched on uiScope.
     */
    fun gotoalbumClick() {
        currentPlayable.value.let {
            if (it is Track) {
                val album = it.album
                if (album == null) {
                    gotoAlbumDelayed(it)
                } else {
                    navigation.showAlbum(album.id)
                }
            }
        }
    }
    private fun gotoAlbumDelayed(track: Track) = uiScope.launch { navigation.showAlbum(track.albumId, track.id) }

    /**
     * Nothing happens for a track with no peoples; otherwise each entry becomes an Artist built
     * from its id, name and cover.
     */
    fun gotoartistClick() {
        val track = currentPlayable.value
        if (track is Track) {
            if (!track.peoples.isEmpty()) {
                navigation.showArtistFromPlayer(track.peoples.map { Artist(it.id, it.name, it.cover) })
            }
        }
    }
    /**
     * The current track is removed from the given playlist on the IO dispatcher, and the outcome
     * is reported through deleteTrackFromPlaylistResultCode. It is BD_SUCCESS when the local
     * delete and the sync start succeed, and SERVER_ERROR on any exception. postValue is needed
     * because the block runs off the main thread, and non-Track items produce no result at all.
     */
    fun removeFromPlaylistClick(playlist: Playlist) = uiScope.launch{
        val currentPlayable = this@VmActivityMainPlayer.currentPlayable.value

        if(currentPlayable is Track) {
            val db = DB.instance()
            val trackIds = ArrayList<Int>()
            trackIds.add(currentPlayable.id)
            withContext(bgDispatcher){
                try {
                    // the playlist change goes to the server with the next sync
                    db.deleteTracksFromPlaylist(trackIds, playlist.id)
                    LikesAndPlaylistsSyncService.startSync(app)
                    deleteTrackFromPlaylistResultCode.postValue(ApiResultCode.BD_SUCCESS)
                }catch (e: Exception){
                    deleteTrackFromPlaylistResultCode.postValue(ApiResultCode.SERVER_ERROR)
                }
            }
        }
    }

    fun getCurrentPlayable(): IPlayable? = currentPlayable.value

    // exoplayerState: 1 is ExoPlayer's idle state, 2 is buffering
    private fun updatePlayingState(playerState: PlayerState, exoplayerState: Int) {
        // Order matters here: PLAYING from the controller wins outright, and then an ExoPlayer
        // value of 1 forces PAUSED even over LOADING. For example, LOADING with 1 gives PAUSED,
        // IDLE with 2 gives LOADING, and IDLE with 3 falls through to PAUSED.
        playingState.value = when {
            playerState == PlayerState.PLAYING -> PlayerState.PLAYING
            exoplayerState == 1 -> PlayerState.PAUSED
            playerState == PlayerState.LOADING -> PlayerState.LOADING
            exoplayerState == 2 -> PlayerState.LOADING
            else -> PlayerState.PAUSED
        }
    }

    /**
     * This posts true only when the argument is a Track and isTrackLoaded() reports false for the
     * current item; otherwise it posts false. The DB check runs on the IO dispatcher.
     */
    fun refreshCanBeDownloadedSeparately(playable: IPlayable?) = uiScope.launch {
        withContext(bgDispatcher){
            playable.let {
                if (it is Track && !isTrackLoaded()) {
                    _canBeDownloadedSeparately.postValue(true)
                } else _canBeDownloadedSeparately.postValue(false)
            }
        }
    }

    // When paused at the very end of the last track without repeat, rewind to the first track
    private fun checkIfNeedToGoToFirstTrack(){
        // All four conditions must hold: repeat is NONE, fewer than 2 seconds remain, the current
        // item has the same id as the list's last item, and playingState is PAUSED. For example,
        // with durationSec 180 and progressSec 179 the gap is 1, so a paused last track is
        // replaced by the first list item and seeked to 0. A null list or progress skips the
        // check.
        currentPlaylist.value?.let { currentPlaylist ->
            val playlistSize = currentPlaylist.size
            currentProgress.value?.let { durationSec ->
                val duration = durationSec.durationSec
                currentProgress.value?.let { currentSec ->
                    val current = currentSec.progressSec
                    if(currentRepeatMode.value == PlayerRepeat.NONE && duration - current < 2 &&
                            currentPlayable.value?.id == currentPlaylist[playlistSize - 1].id
                            && playingState.value == PlayerState.PAUSED
                    ){
                        playerController.orderController.setCurrentPlayable(currentPlaylist[0])
                        playerController.seek(0)
                    }
                }
            }
        }

    }
}
