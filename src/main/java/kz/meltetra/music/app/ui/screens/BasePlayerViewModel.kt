/*
 * Keeps a player bar's state in LiveData and turns its clicks into player, navigation and favorite
 * calls. When the screen is shown, a one-shot read of the current item fills the track and
 * favorite fields, and then subscriptions keep the track, favorite flag, play state, looped flag
 * and next-button state current. The subscription sets itemObserved, so a one-shot result that
 * arrives later drops itself. A favorite click checks the network, sends an add or remove request
 * and, on success, flips the track's flag and calls onFavoriteChanged for subclasses.
 */
package kz.meltetra.music.app.ui.screens

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.exception.AppException
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.player.entity.PlayState
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor

abstract class BasePlayerViewModel(
    private val observerInteractor: PlayerObserverInteractor,
    private val queueObserverInteractor: PlayerQueueObserverInteractor,
    private val playerQueueInteractor: PlayerQueueInteractor,
    private val playerControlInteractor: PlayerControlInteractor,
    private val favoriteInteractor: FavoriteInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager
): RxViewModel() {

    private val playItemDataInternal = MutableLiveData<Track>()
    internal val playItemFavoriteDataInternal = MutableLiveData(false)
    private val playingDataInternal = MutableLiveData(false)
    private val nextActiveDataInternal = MutableLiveData(false)
    /**
     * These are read-only views of the fields above. Only this class writes them, except the
     * favorite flag, which code in the same module can also set.
     */
    val playItemData: LiveData<Track> = playItemDataInternal
    val playItemFavoriteData: LiveData<Boolean> = playItemFavoriteDataInternal
    val playingData: LiveData<Boolean> = playingDataInternal
    val nextActiveData: LiveData<Boolean> = nextActiveDataInternal
    private var looped = false
    private var itemObserved = false

    override fun onScreenShown() {
        super.onScreenShown()

        checkCurrentItem()
        setupObservers()
    }

    private fun checkCurrentItem() {
        // firstOrError takes a single value from the current-item stream, so this block runs at
        // most once.
        executeSingle(observerInteractor.observeCurrentItem().firstOrError()) {
            // posted after the observer's newer items when they came together: then it is stale
            if (itemObserved) return@executeSingle
            playItemDataInternal.value = it.item
            playItemFavoriteDataInternal.value = it.item?.addedToFavorite ?: false
        }
    }

    private fun setupObservers() {
        executeObservable(observerInteractor.observeCurrentItem()) {
            itemObserved = true
            playItemDataInternal.value = it.item
            playItemFavoriteDataInternal.value = it.item?.addedToFavorite ?: false
        }
        executeObservable(observerInteractor.observePlayState()) {
            // Only PLAYING maps to true, and every other play state maps to false.
            playingDataInternal.value = it == PlayState.PLAYING
        }
        executeObservable(queueObserverInteractor.observeLooped()) {
            looped = it
        }
        executeObservable(observerInteractor.observeNextEnabled()) {
            nextActiveDataInternal.value = it
        }
    }

    fun onPlayClicked(playing: Boolean) {
        // The caller passes the current playing flag, so true pauses and false starts.
        if (playing) {
            playerControlInteractor.pause()
        } else {
            playerControlInteractor.start()
        }
    }

    fun onNextClicked() {
        playerControlInteractor.next()
    }

    fun onPlayerTabClicked() {
        navigator.openPlayer()
    }

    fun onFavoriteClicked() {
        // The network check runs first, so with no connection only the snackbar appears, even when
        // no track is loaded.
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            return
        }
        val item = playItemDataInternal.value ?: return
        // The request is chosen from the flag before the call: a track not in favorites is added,
        // and one already there is removed.
        executeCompletable(
            if (!item.addedToFavorite) favoriteInteractor.addToFavorites(item.id) else favoriteInteractor.removeFromFavorites(item.id),
            {
                // The flag on the Track held in playItemData is flipped only on success, so a
                // failed request leaves the track and the favorite field unchanged.
                item.addedToFavorite = !item.addedToFavorite
                playItemFavoriteDataInternal.value = item.addedToFavorite
                onFavoriteChanged(item.id, item.addedToFavorite)
            },
            {
                // Only an AppException with the message ERROR_AUTO_LOGOUT leads to the auth
                // screen. Any other error is not handled here.
                if ((it as? AppException)?.appMessage == "ERROR_AUTO_LOGOUT") {
                    navigator.navigateToAuth()
                }
            }
        )
    }

    protected open fun onFavoriteChanged(trackId: String, added: Boolean) {}

}
