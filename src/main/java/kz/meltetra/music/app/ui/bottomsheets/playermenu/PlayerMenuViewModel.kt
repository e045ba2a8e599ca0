/*
 * Runs the actions of a bottom-sheet menu for one track: toggling favorite, saving or deleting
 * offline, and removing it from the player queue or clearing the queue. start stores the track and
 * the showInfo mode first. Favorite and offline actions pass an interactor Completable to
 * executeCompletable and close the sheet when it completes, while queue actions close it at once.
 */
package kz.meltetra.music.app.ui.bottomsheets.playermenu

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import io.reactivex.rxjava3.core.Completable

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.bottomsheets.BottomSheetViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.exception.AppException
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor

class PlayerMenuViewModel(
    private val favoriteInteractor: FavoriteInteractor,
    private val saveOfflineInteractor: SaveOfflineInteractor,
    private val playerQueueInteractor: PlayerQueueInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager
) : BottomSheetViewModel() {

    private var track: Track? = null
    /**
     * True removes only the stored track from the queue; false clears the whole queue.
     */
    private var showInfo: Boolean = false

    fun start(track: Track, showInfo: Boolean) {
        this.track = track
        this.showInfo = showInfo
    }

    fun onFavoriteClicked() {
        // The network is checked before the track, so the snackbar appears even if start was never
        // called.
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        val track = track ?: return
        val completable: Completable = if (track.addedToFavorite) {
            favoriteInteractor.removeFromFavorites(track.id)
        } else {
            favoriteInteractor.addToFavorites(track.id)
        }

        executeCompletable(completable, {
            // The flag flips only when the request succeeds, so a failure leaves the track
            // unchanged.
            track.addedToFavorite = !track.addedToFavorite
            navigator.goBack()
        }, {
            // An expired session sends the user back to authorization
            if ((it as? AppException)?.appMessage == "ERROR_AUTO_LOGOUT") navigator.navigateToAuth()
        })
    }

    fun onClearClicked() {
        if (showInfo) {
            // With showInfo true and no track, this returns before goBack and the sheet stays
            // open.
            val track = track ?: return
            playerQueueInteractor.removeFromQueue(track)
        }
        else playerQueueInteractor.clearQueue()
        navigator.goBack()
    }

    fun onSaveOfflineClicked() {
        val track = track ?: return
        val completable: Completable = when {
            // A track still saving counts as saved, so a tap during saving deletes it.
            track.savingOffline || track.savedOffline -> saveOfflineInteractor.performDeleteOffline(track)
            else -> saveOfflineInteractor.performSaveOffline(track)
        }
        executeCompletable(completable, {
            navigator.goBack()
        }, {
        })
    }

    override fun onDismiss() {}
}
