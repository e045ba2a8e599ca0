/*
 * Shared helpers for screen view models. A composable binds a BaseViewModel to the screen's time
 * in composition and forwards the lifecycle owner's resume and pause events to it. Extension
 * functions gate a user action behind a network check and, optionally, profile checks. When a
 * check fails, they post a no-internet snackbar or navigate away instead of running the action.
 * The remaining helpers post fixed error snackbars or open a link in an external activity.
 */
package kz.meltetra.music.app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.garterix.device.data.ResourcesManager
import com.garterix.device.hardware.NetworkManager
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.BaseViewModel
import kz.meltetra.music.app.ui.navigation.Navigator
import kz.meltetra.music.app.ui.snackbar.SnackbarHelper
import kz.meltetra.music.domain.entity.ProfileInfo
import kz.meltetra.music.domain.entity.canListen

@Composable
fun SetupBaseViewModel(
    viewModel: BaseViewModel,
    lifecycleOwner: LifecycleOwner,
) {
    // rememberUpdatedState makes the observer call the latest method references, because the
    // effect below is not restarted when this composable recomposes.
    val onResume by rememberUpdatedState(viewModel::onResume)
    val onPause by rememberUpdatedState(viewModel::onPause)

    // The constant key runs the effect once per entry into composition, so a different viewModel
    // or lifecycleOwner passed later is not re-registered.
    DisposableEffect("Screen") {
        val observer =
            LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> onResume()
                    Lifecycle.Event.ON_PAUSE -> onPause()
                    else -> Unit
                }
            }
        // onScreenShown runs before the observer is added, and adding an observer to an already
        // resumed lifecycle replays ON_RESUME, so onResume follows it.
        viewModel.onScreenShown()
        lifecycleOwner.lifecycle.addObserver(observer)
        // Teardown undoes setup in reverse order: the observer is removed first, then the view
        // model is told the screen is gone.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            viewModel.onScreenDisposed()
        }
    }
}

fun BaseViewModel.checkContentOpen(
    info: ProfileInfo?,
    networkManager: NetworkManager,
    snackbarHelper: SnackbarHelper,
    resourcesManager: ResourcesManager,
    navigator: Navigator,
    networkCheckRequired: Boolean = true,
    profileCheckRequired: Boolean = false,
    success: () -> Unit,
) {
    // With no network, only the snackbar is posted, and neither the profile checks nor success
    // run.
    if (networkCheckRequired && !networkManager.isNetworkAvailable()) {
        snackbarHelper.postMessage(
            resourcesManager.getString(R.string.snack_error_no_internet),
        )
    } else {
        if (profileCheckRequired) {
            // A null profile ends the call silently, with no message and no navigation.
            if (info == null) {
                return
            } else if (!info.authorized) {
                navigator.navigateToAuth()
                return
            } else if (!info.canListen) {
                navigator.navigateToSubscriptionBlocked()
                return
            }
        }
        // Runs when both checks are disabled or passed, for example when the network is available
        // and profileCheckRequired is false.
        success()
    }
}

fun BaseViewModel.withNetworkCheck(
    networkManager: NetworkManager,
    snackbarHelper: SnackbarHelper,
    resourcesManager: ResourcesManager,
    networkCheckRequired: Boolean = true,
    action: () -> Unit,
) {
    // This is the same network gate as checkContentOpen, without any profile checks.
    if (networkCheckRequired && !networkManager.isNetworkAvailable()) {
        snackbarHelper.postMessage(
            resourcesManager.getString(R.string.snack_error_no_internet),
        )
    } else {
        action()
    }
}

fun BaseViewModel.showNetworkErrorSnackbar(
    snackbarHelper: SnackbarHelper,
    resourcesManager: ResourcesManager,
) {
    snackbarHelper.postMessage(
        resourcesManager.getString(R.string.snack_error_no_internet),
    )
}

fun BaseViewModel.showCommonErrorSnackbar(
    snackbarHelper: SnackbarHelper,
    resourcesManager: ResourcesManager,
) {
    snackbarHelper.postMessage(
        resourcesManager.getString(R.string.snack_error_common),
    )
}

fun openServiceRules(context: Context) {
    openBrowser(context, "https://tunes-portal.example/subscription-terms")
}

fun openBrowser(
    context: Context,
    link: String,
) = context.startActivity(
    Intent(Intent.ACTION_VIEW).apply {
        // NEW_TASK lets the activity start from a non-Activity context.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        data = Uri.parse(link)
    },
)
