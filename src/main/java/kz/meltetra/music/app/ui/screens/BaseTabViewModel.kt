/*
 * Adds profile loading and list playback to the player base. On screen show, the base
 * subscriptions start first, and then the profile is fetched, stored in info and passed to
 * onProfileLoaded. A track click checks the network and picks what to queue: a slice of the loaded
 * list, the list as it is, or the result of a loader. setupPlayerListAndStart then replaces the
 * queue, moves to the clicked track and starts in queue mode.
 */
package kz.meltetra.music.app.ui.screens

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Single

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.ProfileInfo
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerPublishStateInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

abstract class BaseTabViewModel(
    private val profileInteractor: ProfileInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    private val playerQueueInteractor: PlayerQueueInteractor,
    observerInteractor: PlayerObserverInteractor,
    private val playerControlInteractor: PlayerControlInteractor,
    favoriteInteractor: FavoriteInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager
) : BasePlayerViewModel(
    observerInteractor,
    playerQueueObserverInteractor,
    playerQueueInteractor,
    playerControlInteractor,
    favoriteInteractor,
    navigator,
    networkManager,
    snackbarHelper,
    resourcesManager
) {

    /**
     * This is null until the profile request succeeds, and only loadProfile sets it.
     */
    protected var info: ProfileInfo? = null
        private set

    fun navigateToTab(index: Int) {
        navigator.navigateToTab(index)
    }

    override fun onScreenShown() {
        super.onScreenShown()
        loadProfile()
    }

    private fun loadProfile() {
        executeSingle(profileInteractor.getProfileInfo()) {
            info = it
            onProfileLoaded(it)
        }
    }

    protected open fun onProfileLoaded(info: ProfileInfo) {
        // To override
    }

    fun onTrackMoreClicked(track: Track) {
        // Queue membership is read at click time and passed to the menu with the track.
        val isInQueue = playerQueueInteractor.isInQueue(track.id)
        navigator.openTrackMenu(track, isInQueue)
    }

    fun onTrackClicked(
        track: Track,
        loadedList: List<Track>,
        getListSingle: ((offset: Int) -> Single<List<Track>>)?,
        networkCheckRequired: Boolean = true
    ) {
        // Passing false for networkCheckRequired skips this check.
        if (networkCheckRequired && !networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        // A list of 100 or more is sliced around the clicked track with no request. For example,
        // with size 150 and the track at index 10, 140 tracks remain, so subList(10, 109) is used.
        // With the track at 120, only 30 remain, so indices 50 to 149 are taken, which still
        // include 120.
        if (loadedList.size >= 100) {
            val loadedListSize = loadedList.size
            val startIndex = loadedList.indexOf(track)
            // indexOf compares with equals, and a track not found ends the click without playing
            // anything.
            if (startIndex < 0) return
            val endIndex = startIndex + 99
            val list: List<Track> = if (loadedListSize - startIndex >= 100)
                loadedList.subList(startIndex, endIndex)
            else
                loadedList.subList(loadedListSize - 100, loadedListSize)
            setupPlayerListAndStart(list,  track)
            return
        }
        if (getListSingle == null) {
            setupPlayerListAndStart(loadedList, track)
            return
        }
        // The loader is called with 100. If it fails, the already loaded list is queued instead,
        // so the click still plays.
        executeSingle(getListSingle(100),
            { setupPlayerListAndStart(it, track) },
            { setupPlayerListAndStart(loadedList, track) }
        )
    }

    /**
     * The queue is replaced before turnToTrack, so the track is looked up in the new list. A null
     * track skips the move.
     */
    private fun setupPlayerListAndStart(list: List<Track>, track: Track?) {
        playerQueueInteractor.replaceQueue(list)
        if (track != null) playerQueueInteractor.turnToTrack(track)
        playerControlInteractor.start(PlayerPublishStateInteractor.MODE_QUEUE)
    }

}
