/*
 * Base view model for screens that list tracks. After the screen is shown, it loads profile info
 * and keeps it for subclasses. On a track tap, it rebuilds the player queue from the subclass's
 * full list, moves to the tapped track and starts queue playback. Subclasses supply the list
 * through getFullList and may turn off networkRequired so that taps and the profile load work
 * offline. The network check runs before any queue change, so a refused tap leaves the queue
 * untouched.
 */
package kz.meltetra.music.app.ui.screens

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager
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

abstract class BaseTrackContentViewModel(
        private val profileInteractor: ProfileInteractor,
        favoriteInteractor: FavoriteInteractor,
        playerQueueObserverInteractor: PlayerQueueObserverInteractor,
        private val playerQueueInteractor: PlayerQueueInteractor,
        observerInteractor: PlayerObserverInteractor,
        private val playerControlInteractor: PlayerControlInteractor,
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
     * Set only by the profile load, so it stays null until that load first succeeds.
     */
    protected var info: ProfileInfo? = null
        private set

    /**
     * When true, taps are refused offline and the profile is never read from local data.
     */
    protected open val networkRequired: Boolean = true

    override fun onScreenShown() {
        super.onScreenShown()
        // Runs on every screen show, so the profile is reloaded each time.
        loadProfile()
    }

    private fun loadProfile() {
        // Local data is used only when the screen can work offline and no network is present at
        // this moment; otherwise the interactor is asked for fresh data.
        val takeLocal = !networkRequired && !networkManager.isNetworkAvailable()

        executeSingle(
                profileInteractor.getProfileInfo(takeLocal),
                {
                    // Stored before the hook runs, so onProfileLoaded overrides can read info as
                    // well as the argument.
                    this.info = it
                    onProfileLoaded(it)
                })

    }

    //region Play Next
    fun onTrackMoreClicked(track: Track) {
        // The menu is told whether the track is already queued, looked up by its id.
        val isTrackInPlayerQueue = playerQueueInteractor.isInQueue(track.id)
        navigator.openTrackMenu(track, isTrackInPlayerQueue)
    }

    open fun onTrackClicked(track: Track) {
        if (networkRequired && !networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        val fullList = getFullList()
        // Long lists are cut to a window of tracks around the clicked one
        if (fullList.size < 100) {
            playerQueueInteractor.replaceQueue(fullList)
        } else {
            // Example with 250 tracks: tapping index 10 queues indices 10 to 108, which is 99
            // tracks starting at the tap. Tapping index 200 leaves only 50 tracks from the tap on,
            // so the last 100 (indices 150 to 249) are queued instead.
            val size = fullList.size
            val index = fullList.indexOf(track)
            // indexOf compares by equality; a tapped track not found in the list ends the method
            // here, with the queue unchanged and nothing started.
            if (index >= 0) {
                if (size - index >= 100) {
                    playerQueueInteractor.replaceQueue(fullList.subList(index, index + 99))
                } else {
                    playerQueueInteractor.replaceQueue(fullList.subList(size - 100, size))
                }
            } else return
        }
        // Done after the queue is replaced, so the move targets the newly built queue.
        playerQueueInteractor.turnToTrack(track)
        playerControlInteractor.start(PlayerPublishStateInteractor.MODE_QUEUE)
    }

    protected abstract fun getFullList() : List<Track>
    //endregion

    protected open fun onProfileLoaded(info: ProfileInfo) {}


}
