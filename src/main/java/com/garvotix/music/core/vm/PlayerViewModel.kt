/*
 * Backs the player screen by collecting the player's current item from init and passing each
 * non-null value to PlayerViewModelObserverClosure1x1, while exposing like, download, lyrics and
 * menu state as LiveData and single events. User actions read the player's current playable at
 * call time and most act only when it is a Track. A local broadcast receiver is registered in init
 * and unregistered in onCleared, and it resumes playback on "ACTION_CONNECTED". Lyrics loading
 * keeps at most one job in getLyricsJob and keys lyricsOfTrack by track id so that repeated or
 * superseded requests are dropped.
 */
package com.garvotix.music.core.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.garvotix.music.app_entities.UserPlaylist
import com.garvotix.music.core.data.DownloadState
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.data.legacy.entity.IShare
import com.garvotix.music.core.player.ListInfo
import com.garvotix.music.core.player.new_player.CurrentPlayableInfo
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.standalone.utils.enums.TypeLike
import com.garvotix.music.core.standalone.utils.extension.orZero
import com.garvotix.music.core.util.Downloader
import com.garvotix.music.core.util.Navigation
import com.garvotix.music.core.util.Sharer
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.db.dao_api.LikeDaoApi
import com.garvotix.music.db.dao_api.TracksDaoApi
import com.garvotix.music.repository.api.PlayerApi
import com.garvotix.music.repository.api.ProductApi
import com.garvotix.music.repository.api.UserPlaylistsApi
import com.garvotix.music.track.model.Track

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

class PlayerViewModel(
  app: Application,
  internal val broadcastManager: LocalBroadcastManager,
  private val prefs: Prefs,
  private val sharer: Sharer,
  private val navigation: Navigation,
  internal val downloader: Downloader,
  internal val likeDaoApi: LikeDaoApi,
  private val tracksDaoApi: TracksDaoApi,
  private val userPlaylistsApi: UserPlaylistsApi,
  internal val productApi: ProductApi,
  private val player: IPlayer,
  private val playerApi: PlayerApi
) : BaseViewModel(app) {

  /**
   * The lyrics request in flight. getLyrics and observeLyrics cancel it, so a superseded request
   * stops at its delay or network call.
   */
  private var getLyricsJob: Job? = null
  val deleteTrackFromPlaylistResult = MutableLiveData<Boolean>()
  /**
   * Holds a track id and its lyrics. A null second value means loading or not yet fetched, and a
   * null pair means no track is tied to the state.
   */
  val lyricsOfTrack = MutableLiveData<Pair<Int, String?>>()
  val lyricsOfTrackError = SingleLiveEvent<Throwable>()
  internal val _isLike = SingleLiveEvent<Boolean>()
  val isLike: LiveData<Boolean> = _isLike

  internal val _isTrackDownloaded = MutableLiveData<Boolean>()
  val isTrackDownloaded: LiveData<Boolean> = _isTrackDownloaded

  private val connectivityReceiver: BroadcastReceiver =
      object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
          // Playback resumes only if the player still wants to play. "ACTION_DISCONNECTED" is
          // registered but matches no branch, so it does nothing.
          val toReconnect = player.isPlayWhenReady
          if (toReconnect) {
            when (intent.action) {
              "ACTION_CONNECTED" -> {
                player.play()
              }
            }
          }
        }
      }

  val showPlayerMenu = SingleLiveEvent<Boolean>()
  val showAlertDialog = SingleLiveEvent<() -> Unit>()

  init {
    val intentFilterAdd =
      IntentFilter().apply {
        addAction("ACTION_CONNECTED")
        addAction("ACTION_DISCONNECTED")
      }
    // Unregistered in onCleared. Without that, the broadcast manager would keep this receiver and
    // the ViewModel alive.
    broadcastManager.registerReceiver(connectivityReceiver, intentFilterAdd)

    observer()
  }

  override fun onCleared() {
    broadcastManager.unregisterReceiver(connectivityReceiver)
  }

  /**
   * The default argument is evaluated on each call, so a call with no argument uses the item now
   * playing. A missing or non-Track item passes null to the closure.
   */
  fun likeClick(track: Track? = player.currentPlayable().value?.playable as? Track) =
      launchWithHandler(PlayerViewModelLikeClickClosure(track, this))

  internal fun downloadIfClickLike(isLike: Boolean, track: Track) = launchWithHandler {
    // Until the alert has been shown, a like queues the dialog instead of downloading. After that,
    // a download starts only when needDownloadLikedTracks is set and isLike is false.
    if (prefs.alertAfterLikeClickWasShown) {
      if (prefs.needDownloadLikedTracks && !isLike) downloader.startDownloadTrack(track)
    } else showAlertDialog.postValue(PlayerViewModelDownloadIfClickLikeClosure1x1(this@PlayerViewModel, track))
  }

  internal fun observerDownload(track: Track) {
    launchWithHandler {
      // collectLatest cancels handling of the previous row when the stored track changes again.
      tracksDaoApi.getTrackByIdFlow(track.id).collectLatest(PlayerViewModelObserverDownloadClosure1x1(this@PlayerViewModel))
    }
  }

  fun removeOrDownloadClick() {
    (player.currentPlayable().value?.playable as? Track)?.let {
      launchWithHandler {
        downloader.removeOrDownload(it)
      }
    }
  }

  fun downloadAllClick(downloadState: DownloadState?) {
    player.currentPlayableList().value?.let { currentList ->
      val info = player.currentPlayableListInfo().value
      val listTracks = arrayListOf<Track>()
      // Non-Track items in the list are dropped before downloading.
      currentList.forEach { if (it is Track) listTracks.add(it) }
      val entityId = info?.id.orZero()
      // Maps the list kind to the numeric type that Downloader takes. For example, an album with
      // id 42 becomes (42, 2), and a null info becomes type 7.
      val type = when ((info)?.type) {
        ListInfo.Type.ALBUM -> 2
        ListInfo.Type.PLAYLIST -> 3
        ListInfo.Type.SELECTION -> 4
        ListInfo.Type.SHOWCASE_TRACKS -> 5
        ListInfo.Type.LIKED_TRACKS -> 6
        else -> 7
      }
      // Loading cancels, while online-only, removing and undefined start a download. Every other
      // state, including null, does nothing.
      when (downloadState) {
        DownloadState.OFFLINE_LOADING -> downloader.cancelDownload(entityId, type)
        DownloadState.ONLINE_ONLY, DownloadState.REMOVING, DownloadState.UNDEFINED ->
          downloader.downloadTracks(entityId, type, listTracks)
        else -> {}
      }
    }
  }

  fun shuffleClick() {
    player.setShuffleMode()
  }

  private fun observer() = launchWithHandler {
    // filterNotNull skips empty player states, and collectLatest cancels the previous closure run
    // when the item changes.
    player.currentPlayable().filterNotNull().collectLatest(PlayerViewModelObserverClosure1x1(this@PlayerViewModel))
  }

  internal fun observableLike(track: Track) {
    launchWithHandler {
      // Uses collect rather than collectLatest, so every like emission is handled in order.
      likeDaoApi.isExistLikeFlow(track.id, TypeLike.TRACK.type).collect(PlayerViewModelObservableLikeClosure1x1(this@PlayerViewModel))
    }
  }

  fun showMenuClick() {
    showPlayerMenu.value = true
  }

  fun cancelMenuClick() {
    showPlayerMenu.value = false
  }

  fun shareClick() {
    player.currentPlayable().value?.playable?.let { sharer.share(it as IShare) }
  }

  fun gotoalbumClick() {
    (player.currentPlayable().value?.playable as? Track)?.let {
      val albumId = it.albumId
      if (albumId != null) {
        navigation.showAlbum(albumId)
      }
    }
  }

  fun gotoartistClick() {
    (player.currentPlayable().value?.playable as? Track)?.let {
      if (it.artists.isNotEmpty())
        navigation.showArtistFromPlayer(it.artists)
    }
  }

  fun removeFromPlaylistClick(playlist: UserPlaylist) = launchWithHandler {
    (player.currentPlayable().value?.playable as? Track)?.let {
      val isDeleted = userPlaylistsApi.deleteTrackFromPlaylist(playlist.id, it.id)
      // postValue is needed because this runs inside a coroutine.
      deleteTrackFromPlaylistResult.postValue(isDeleted)
    }
  }

  fun getLyrics(trackId: Int) {
    val currentTriple = lyricsOfTrack.value
    // Same track: skip while loading or when lyrics are already present
    if (currentTriple != null && currentTriple.first == trackId) {
      // With state (7, null) and an active job, a call for 7 returns. It also returns on (7,
      // "text"), but (7, "") refetches, and any other id resets to (id, null) and restarts.
      if (getLyricsJob?.isActive == true || !currentTriple.second.isNullOrEmpty()) {
        return
      }
    }
    lyricsOfTrack.postValue(trackId to null)
    getLyricsJob?.cancel()
    getLyricsJob =
        launchAndHandleError(lyricsOfTrackError) {
          // Debounces rapid track changes: a newer call cancels this job before the request is
          // sent.
          delay(500)
          lyricsOfTrack.postValue(trackId to playerApi.getLyrics(trackId))
        }
  }

  internal fun observeLyrics(playable: CurrentPlayableInfo) {
    // The same id leaves the state untouched. A different id clears the lyrics and stops any
    // pending request.
    if (lyricsOfTrack.value?.first == playable.playable.id) return
    lyricsOfTrack.postValue(null)
    if (getLyricsJob?.isActive == true) {
      getLyricsJob?.cancel()
    }
  }
}
