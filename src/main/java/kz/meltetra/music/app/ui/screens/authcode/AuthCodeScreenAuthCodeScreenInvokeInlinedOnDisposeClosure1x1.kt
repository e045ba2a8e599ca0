/*
 * Calls the view model's screen-disposed hook when Compose disposes the effect that returned this
 * result.
 */
package kz.meltetra.music.app.ui.screens.authcode

import androidx.compose.runtime.DisposableEffectResult

class AuthCodeScreenAuthCodeScreenInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: AuthCodeViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
