/*
 * Compose disposal result that reports screen disposal to the view model when its DisposableEffect
 * leaves the composition or restarts.
 */
package kz.meltetra.music.app.ui.screens.infononetwork

import androidx.compose.runtime.DisposableEffectResult

class NoNetworkScreenNoNetworkScreenInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: NoNetworkViewModel
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
