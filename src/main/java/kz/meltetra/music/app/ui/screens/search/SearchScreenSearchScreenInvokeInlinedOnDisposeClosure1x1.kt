/*
 * Serves as a Compose disposable effect result; disposing it calls the view model's
 * onScreenDisposed.
 */
package kz.meltetra.music.app.ui.screens.search

import androidx.compose.runtime.DisposableEffectResult

class SearchScreenSearchScreenInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: SearchViewModel
) : DisposableEffectResult {

    override fun dispose() {
        (viewModel.onScreenDisposed())
    }
}
