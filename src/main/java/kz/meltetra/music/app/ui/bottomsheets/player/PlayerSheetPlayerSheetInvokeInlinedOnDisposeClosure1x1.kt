/*
 * Called when the disposable effect leaves composition, so the view model learns through
 * onScreenDisposed.
 */
package kz.meltetra.music.app.ui.bottomsheets.player

import androidx.compose.runtime.DisposableEffectResult

class PlayerSheetPlayerSheetInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: PlayerViewModel,
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.onScreenDisposed()
    }

}
