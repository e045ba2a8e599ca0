/*
 * DisposableEffect result that reports the listened screen's disposal to its view model when
 * disposed.
 */
package kz.meltetra.music.app.ui.screens.listened

import androidx.compose.runtime.DisposableEffectResult

class ListenedScreenListenedScreenInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: ListenedViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
