/*
 * Backs a screen listing flows. When shown, it reloads the profile and loads the flow list once,
 * publishing the list through flowsData. A click on a flow is checked against the network, then
 * login, then subscription. Only then is the flow handed to the player as a stream, with the queue
 * cleared and playback started in stream mode. The profile kept in info gates those clicks, so a
 * click that comes before the profile arrives does nothing.
 */
package kz.meltetra.music.app.ui.screens.flows

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.BasePlayerViewModel
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Flow
import kz.meltetra.music.domain.entity.ProfileInfo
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

class FlowsViewModel(
    private val contentInteractor: FlowsContentInteractor,
    private val playerStreamInteractor: PlayerStreamInteractor,
    private val profileInteractor: ProfileInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager,
    observerInteractor: PlayerObserverInteractor,
    playerQueueObserverInteractor: PlayerQueueObserverInteractor,
    private val playerQueueInteractor: PlayerQueueInteractor,
    private val playerControlInteractor: PlayerControlInteractor,
    favoriteInteractor: FavoriteInteractor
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
     * Null until getProfileInfo succeeds; unlike the flow list, it is fetched again on every
     * onScreenShown.
     */
    private var info: ProfileInfo? = null

    private val flowsDataInternal = MutableLiveData<List<Flow>?>()
    val flowsData: LiveData<List<Flow>?> = flowsDataInternal

    override fun onScreenShown() {
        super.onScreenShown()
        loadProfile()
        loadFlows()
    }

    private fun loadProfile() {
        executeSingle(profileInteractor.getProfileInfo()) {
            info = it
        }
    }

    /**
     * A non-null list means an earlier load succeeded, so showing the screen again keeps it. After
     * a failure the value stays null, and the next show tries again.
     */
    private fun loadFlows() {
        if (flowsDataInternal.value != null) {
            return
        }

        if (!networkManager.isNetworkAvailable()) {
            navigator.navigateToNoNetwork()
            return
        }

        // On failure the list stays null and the user is sent to the error screen.
        executeSingle(
            single = contentInteractor.getFlows(),
            onSuccessAction = { flows -> flowsDataInternal.value = flows },
            onErrorAction = { navigator.navigateToError() },
        )
    }

    fun onBackClicked() {
        navigator.goBack()
    }

    fun onFlowClicked(flow: Flow) {
        val profile = info
        when {
            // The checks run in this order, so an offline user gets the snackbar even when not
            // logged in. A null profile, not loaded yet or failed to load, makes the click do
            // nothing and shows no message.
            !networkManager.isNetworkAvailable() ->
                snackbarHelper.postMessage(resourcesManager.getString(R.string.snack_error_no_internet))
            profile == null -> Unit
            !profile.authorized -> navigator.navigateToAuth()
            !profile.canListen -> navigator.navigateToSubscriptionBlocked()
            else -> {
                // setStream comes before start, so start in MODE_STREAM finds the flow already
                // set.
                playerStreamInteractor.setStream(flow)
                playerQueueInteractor.clearQueue()
                playerControlInteractor.start(PlayerPublishStateInteractor.MODE_STREAM)
            }
        }
    }
}
