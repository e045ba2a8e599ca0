/*
 * Backs the bottom-sheet menu for a single track, with actions to toggle favorite, play next, save
 * or delete offline, and remove from the queue. Call start before the sheet is shown:
 * onScreenShown then loads the profile asynchronously using the stored track. The favorite and
 * offline actions do nothing until that profile arrives. They then check authorization and
 * listening rights, and the queue actions run at once. Every successful action closes the sheet
 * with navigator.goBack.
 */
package kz.meltetra.music.app.ui.bottomsheets.trackmenu

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.bottomsheets.BottomSheetViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.ProfileInfo
import kz.meltetra.music.domain.entity.Track
import kz.meltetra.music.domain.entity.canListen
import kz.meltetra.music.domain.exception.AppException
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.domain.interactor.SaveOfflineInteractor
import kz.meltetra.music.domain.interactor.TrackMenuInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerPublishStateInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor

class TrackMenuViewModel(
    private val favoriteInteractor: FavoriteInteractor,
    private val playerQueueInteractor: PlayerQueueInteractor,
    private val playerControlInteractor: PlayerControlInteractor,
    private val profileInteractor: ProfileInteractor,
    private val saveOfflineInteractor: SaveOfflineInteractor,
    private val trackMenuInteractor: TrackMenuInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager,
) : BottomSheetViewModel() {

    /**
     * Stays null until start is called, and each action returns early while it is null.
     */
    private var track: Track? = null

    /**
     * Set only by loadProfile's successful result, and it gates the favorite and offline actions.
     */
    private var info: ProfileInfo? = null

    private var inQueue: Boolean = false

    fun start(
        track: Track,
        inQueue: Boolean,
    ) {
        this.track = track
        this.inQueue = inQueue
    }

    // region Overridden methods
    override fun onScreenShown() {
        super.onScreenShown()
        // loadProfile reads track to choose offline mode, so start must already have run.
        loadProfile()
    }
    // endregion

    // region Public methods
    fun onFavoriteClicked() {
        // A click made before the profile loads is silently ignored.
        val info = info ?: return
        if (!info.authorized) {
            // The sheet is closed first, then the auth screen is opened on top of the previous
            // screen.
            navigator.goBack()
            navigator.navigateToAuth()
        } else if (!info.canListen) {
            navigator.goBack()
            navigator.navigateToSubscriptionBlocked()
        } else if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            val track = track ?: return
            // The argument to notifyTrackFavoriteChanged is evaluated while the chain is built,
            // before the flip. So a track with addedToFavorite false is reported as true, which is
            // its new state.
            val commandCompletable = (
                if (track.addedToFavorite) {
                    favoriteInteractor.removeFromFavorites(track.id)
                } else {
                    favoriteInteractor.addToFavorites(track.id)
                }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // The local flag flips only after the server call completes, so a failed
                    // request leaves it unchanged.
                    track.addedToFavorite = !track.addedToFavorite
                }
                .observeOn(Schedulers.io())
                .andThen(trackMenuInteractor.notifyTrackFavoriteChanged(track.id, !track.addedToFavorite))
            // On error the sheet stays open, and only an AppException whose appMessage is
            // "ERROR_AUTO_LOGOUT" redirects to auth.
            executeCompletable(
                completable = commandCompletable,
                onCompleteAction = {
                    navigator.goBack()
                },
                onErrorAction = { throwable ->
                    val appException = throwable as? AppException
                    val errorCode = appException?.appMessage
                    if (errorCode == "ERROR_AUTO_LOGOUT") {
                        navigator.navigateToAuth()
                    }
                }
            )
        }
    }

    fun onPlayNextClicked() {
        val track = track ?: return
        playerQueueInteractor.addToQueueNext(track)
        // This is checked after adding, so it covers a queue that still has no current item even
        // with the track added.
        if (playerQueueInteractor.getCurrentItem() == null) {
            playerControlInteractor.pause(PlayerPublishStateInteractor.MODE_QUEUE)
        }
        navigator.goBack()
    }

    fun onSaveOfflineClicked() {
        val info = info ?: return
        if (!info.authorized) {
            navigator.goBack()
            navigator.navigateToAuth()
        } else if (!info.canListen) {
            navigator.goBack()
            navigator.navigateToSubscriptionBlocked()
        } else {
            val track = track ?: return
            // The track is saved only when it is neither saving nor saved. A click during an
            // in-progress save therefore issues a delete.
            val commandCompletable = if (!track.savingOffline && !track.savedOffline) {
                saveOfflineInteractor.performSaveOffline(track)
            } else {
                saveOfflineInteractor.performDeleteOffline(track)
            }
            // Errors are swallowed, and the sheet stays open with no message.
            executeCompletable(
                completable = commandCompletable,
                onCompleteAction = {
                    navigator.goBack()
                },
                onErrorAction = {
                }
            )
        }
    }

    fun onDeleteFromQueueClicked() {
        val track = track ?: return
        playerQueueInteractor.removeFromQueue(track)
        navigator.goBack()
    }
    // endregion

    // region Data loading
    private fun loadProfile() {
        // This is true only for a track saved offline with no network. A null track, or any online
        // case, requests the profile normally.
        val forceOffline = track?.savedOffline == true && !networkManager.isNetworkAvailable()
        val queryCompletable = profileInteractor.getProfileInfo(forceOffline)
        executeSingle(queryCompletable) { profileInfo: ProfileInfo ->
            info = profileInfo
        }
    }
    // endregion

    // region Overridden methods
    override fun onDismiss() {}
    // endregion
}
