/*
 * Drives the subscription choice during sign-in. It loads subscriptions into LiveData, preselects
 * the first one and records taps. On continue it sends the chosen id with the stored msisdn, then
 * opens the auth code step. start must run first, because continue returns silently while msisdn
 * is null.
 */
package kz.meltetra.music.app.ui.screens.authselectsubscription

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager

import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.RxViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.screens.openBrowser
import kz.meltetra.music.app.ui.screens.showCommonErrorSnackbar
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.Subscription
import kz.meltetra.music.domain.interactor.AuthInteractor

class AuthSelectSubscriptionViewModel(
    private val context: Context,
    private val authInteractor: AuthInteractor,
    private val navigator: Navigator,
    private val networkManager: NetworkManager,
    private val snackbarHelper: SnackbarHelper,
    private val resourcesManager: ResourcesManager
) : RxViewModel() {

    /**
     * Mutable backing values; the public LiveData fields expose them to the UI under a read-only
     * type.
     */
    private val subscriptionsDataInternal = MutableLiveData<List<Subscription>>()
    private val selectedSubscriptionDataInternal = MutableLiveData<Subscription>()

    val subscriptionsData: LiveData<List<Subscription>> = subscriptionsDataInternal

    val selectedSubscriptionData: LiveData<Subscription> = selectedSubscriptionDataInternal

    /**
     * Set by start; while it is still null, onContinueClicked does nothing.
     */
    private var msisdn: String? = null

    fun start(msisdn: String) {
        this.msisdn = msisdn

        loadSubscriptions()
    }

    override fun onScreenShown() {
        super.onScreenShown()

        loadSubscriptions()
    }

    private fun loadSubscriptions() = when {

        // Offline with no list loaded yet opens the no-network screen. Offline with a list already
        // shown still tries the request, and a failure then opens the error screen.
        !networkManager.isNetworkAvailable() && subscriptionsDataInternal.value == null -> {
            navigator.navigateToNoNetwork()
        }

        else -> {
            // On success this replaces the list and resets the selection to its first item, or to
            // null for an empty list, which discards any earlier pick.
            executeSingle(
                authInteractor.getSubscriptions(),

                onSuccessAction = { subscriptions ->
                    subscriptionsDataInternal.value = subscriptions
                    selectedSubscriptionDataInternal.value = subscriptions.firstOrNull()
                },

                onErrorAction = {
                    navigator.navigateToError()
                }
            )
        }

    }

    fun onSubscriptionClicked(subscription: Subscription) {
        selectedSubscriptionDataInternal.value = subscription
    }

    fun onContinueClicked() {
        when {

            // The network is checked first, so a tap while offline only shows a snackbar and sends
            // nothing.
            !networkManager.isNetworkAvailable() -> {
                snackbarHelper.postMessage(
                    message = resourcesManager.getString(R.string.snack_error_no_internet)
                )
            }

            else -> {
                val msisdn = msisdn ?: return

                // With no selection, for example after an empty list, no request is sent.
                val subscriptionId = selectedSubscriptionDataInternal.value?.id ?: return
                // Navigation uses the same msisdn and id that were sent; a failure shows the
                // common error snackbar and leaves the user on this screen.
                executeCompletable(
                    authInteractor.selectSubscription(msisdn, subscriptionId),

                    onCompleteAction = {
                        navigator.navigateToAuthCode(msisdn, subscriptionId)
                    },

                    onErrorAction = {
                        showCommonErrorSnackbar(snackbarHelper, resourcesManager)
                    }
                )
            }

        }
    }

    fun onCloseClicked() {
        navigator.goBack()
    }

    fun onLinkClicked(link: String) {
        openBrowser(context, link)
    }

}
