/*
 * Backs the streams tab. When shown, it loads the list of flows once and publishes it through
 * streamsData, and its clicks start a stream or open search or the profile. Starting a stream is
 * checked against the network, then login, then subscription, using the profile that the base tab
 * view model keeps in info. Only then is the flow set on the player, the queue cleared and
 * playback started in stream mode. Search and profile open only with a network; otherwise a
 * no-internet snackbar is posted.
 */
package kz.meltetra.music.app.ui.screens.streamstab

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BaseTabViewModel
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.canListen
import kz.meltetra.music.domain.interactor.FavoriteInteractor
import kz.meltetra.music.domain.interactor.FlowsContentInteractor
import kz.meltetra.music.domain.interactor.ProfileInteractor
import kz.meltetra.music.player.interactor.PlayerControlInteractor
import kz.meltetra.music.player.interactor.PlayerObserverInteractor
import kz.meltetra.music.player.interactor.PlayerPublishStateInteractor
import kz.meltetra.music.player.interactor.PlayerQueueInteractor
import kz.meltetra.music.player.interactor.PlayerQueueObserverInteractor
import kz.meltetra.music.player.interactor.PlayerStreamInteractor

class StreamsTabViewModel(
    private val contentInteractor: FlowsContentInteractor,
    private val playerStreamInteractor: PlayerStreamInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager,
    profileInteractor: ProfileInteractor,
    favoriteInteractor: FavoriteInteractor,
    private val playerQueueInteractor: PlayerQueueInteractor,
    playerObserverInteractor: PlayerObserverInteractor,
    private val playerControlInteractor: PlayerControlInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor
) : BaseTabViewModel(
    profileInteractor,
    playerQueueObserverInteractor,
    playerQueueInteractor,
    playerObserverInteractor,
    playerControlInteractor,
    favoriteInteractor,
    navigator,
    networkManager,
    snackbarHelper,
    resourcesManager
) {

    private val streamsDataInternal = MutableLiveData<List<Flow>?>()
    val streamsData: LiveData<List<Flow>?> = streamsDataInternal

    override fun onScreenShown() {
        super.onScreenShown()
        loadStreams()
    }

    /**
     * A stored list is kept across later shows. Only a null value, meaning no load yet or a failed
     * one, leads to a request.
     */
    private fun loadStreams() {
        if (streamsDataInternal.value != null) {
            return
        }

        if (!networkManager.isNetworkAvailable()) {
            navigator.navigateToNoNetwork()
            return
        }

        // On failure the value stays null and the error screen opens, so the next show tries
        // again.
        executeSingle(
            single = contentInteractor.getFlows(),
            onSuccessAction = { streams -> streamsDataInternal.value = streams },
            onErrorAction = { navigator.navigateToError() },
        )
    }

    fun onStreamClicked(stream: Flow) {
        val profile = info
        // Being offline wins over every profile check. A profile that is not loaded yet makes the
        // click do nothing, with no message.
        when {
            !networkManager.isNetworkAvailable() ->
                snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            profile == null -> Unit
            !profile.authorized -> navigator.navigateToAuth()
            !profile.canListen -> navigator.navigateToSubscriptionBlocked()
            else -> {
                // setStream comes before start, so start in MODE_STREAM finds the stream already
                // set.
                playerStreamInteractor.setStream(stream)
                playerQueueInteractor.clearQueue()
                playerControlInteractor.start(PlayerPublishStateInteractor.MODE_STREAM)
            }
        }
    }

    /**
     * Both this and onProfileClicked check only the network; neither looks at the profile or
     * login.
     */
    fun onSearchClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            navigator.navigateToSearch()
        }
    }

    fun onProfileClicked() {
        if (!networkManager.isNetworkAvailable()) {
            snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
        } else {
            navigator.navigateToProfile()
        }
    }
}
