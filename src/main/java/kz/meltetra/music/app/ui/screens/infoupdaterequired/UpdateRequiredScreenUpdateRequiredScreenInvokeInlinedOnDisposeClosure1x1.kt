/*
 * Compose DisposableEffect result that tells the view model the screen was disposed once the
 * effect leaves composition.
 */
package kz.meltetra.music.app.ui.screens.infoupdaterequired

import androidx.compose.runtime.DisposableEffectResult

class UpdateRequiredScreenUpdateRequiredScreenInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: UpdateRequiredViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
