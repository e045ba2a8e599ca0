/*
 * Calls the view model's onScreenDisposed when the disposable effect that returned this result is
 * disposed.
 */
package kz.meltetra.music.app.ui.screens.selectgenres

import androidx.compose.runtime.DisposableEffectResult

class SelectGenresScreenSelectGenresScreenInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: SelectGenresViewModel
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
