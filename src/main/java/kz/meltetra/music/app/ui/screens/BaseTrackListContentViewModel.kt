/*
 * Adds two list-wide actions to the track screen base: shuffle-playing a list and adding a whole
 * list to the player queue. Both take the list directly from getCurrentList when the subclass
 * already has it. Otherwise they run the subclass's Single and show a common error snackbar if it
 * fails. Both refuse to act offline when networkRequired is set, ignore empty lists, and start
 * playback in queue mode.
 */
package kz.meltetra.music.app.ui.screens

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager
import io.reactivex.rxjava3.core.Single
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerPublishStateInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

abstract class BaseTrackListContentViewModel(
        profileInteractor: ProfileInteractor,
        playerQueueObserverInteractor: PlayerQueueObserverInteractor,
        private val playerQueueInteractor: PlayerQueueInteractor,
        observerInteractor: PlayerObserverInteractor,
        private val playerControlInteractor: PlayerControlInteractor,
        favoriteInteractor: FavoriteInteractor,
        private val navigator: Navigator,
        private val networkManager: NetworkManager,
        private val snackbarHelper: SnackbarHelper,
        private val resourcesManager: ResourcesManager
) : BaseTrackContentViewModel(
        profileInteractor, favoriteInteractor, playerQueueObserverInteractor, playerQueueInteractor, observerInteractor, playerControlInteractor, navigator, networkManager, snackbarHelper, resourcesManager
) {

    /**
     * Returning null means the list is not at hand, so getListSingle is used instead. Every call
     * in this class relies on the default size of 100.
     */
    protected abstract fun getCurrentList(size: Int = 100): List<Track>?
    protected abstract fun getListSingle(size: Int = 100): Single<List<Track>>?

    fun onShuffleClicked() {
        // The network check comes first, so neither the list nor the queue is touched without a
        // connection.
        if (networkRequired && !networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        val currentList = getCurrentList()
        if (currentList != null) {
            shuffleResult(currentList)
        } else {
            // If the subclass has no Single either, the elvis return ends the method with no
            // action and no message.
            executeSingle(
                    getListSingle() ?: return,
                    {
                        shuffleResult(it)
                    },
                    {
                        showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                    }
            )
        }
    }

    private fun shuffleResult(tracks: List<Track>) {
        // An empty result leaves the current queue as it is rather than replacing it with nothing.
        if (tracks.isEmpty()) return
        playerQueueInteractor.replaceQueue(tracks)
        // Shuffle is switched on only after the new queue is set, and queue playback starts next.
        playerQueueInteractor.shuffle(true)
        playerControlInteractor.start(PlayerPublishStateInteractor.MODE_QUEUE)
    }

    /**
     * Open so subclasses can change this menu action, while performPlayNextAll stays callable from
     * them.
     */
    open fun onMoreClicked() {
        performPlayNextAll()
    }

    /**
     * Follows the same check-then-fetch flow as onShuffleClicked, but hands the result to
     * moreResult.
     */
    protected fun performPlayNextAll() {
        if (networkRequired && !networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        val currentList = getCurrentList()
        if (currentList != null) {
            moreResult(currentList)
        } else {
            executeSingle(
                    getListSingle() ?: return,
                    {
                        moreResult(it)
                    },
                    {
                        showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                    }
            )
        }
    }

    private fun moreResult(tracks: List<Track>) {
        if (tracks.isEmpty()) return
        // The tracks are added to the existing queue instead of replacing it, and queue playback
        // starts right after.
        playerQueueInteractor.addToQueue(tracks)
        playerControlInteractor.start(PlayerPublishStateInteractor.MODE_QUEUE)
    }

}
