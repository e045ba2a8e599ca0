/*
 * Effect cleanup handle that tells the view model the screen was disposed.
 */
package kz.meltetra.music.app.ui.screens.authnumber

import androidx.compose.runtime.DisposableEffectResult

class AuthNumberScreenAuthNumberScreenInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: AuthNumberViewModel
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
