/*
 * Cleanup result for a Compose effect: when the effect is disposed, it notifies the view model
 * through onScreenDisposed.
 */
package kz.meltetra.music.app.ui.screens.authselectsubscription

import androidx.compose.runtime.DisposableEffectResult

class AuthSelectSubscriptionScreenAuthSelectSubscriptionScreenInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: AuthSelectSubscriptionViewModel
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.onScreenDisposed()
    }

}
