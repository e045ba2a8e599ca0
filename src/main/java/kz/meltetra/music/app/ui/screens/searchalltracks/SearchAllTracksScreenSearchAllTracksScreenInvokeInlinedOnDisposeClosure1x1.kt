/*
 * Dispose result of a disposable effect; when the effect leaves composition, it tells the view
 * model that the screen was disposed.
 */
package kz.meltetra.music.app.ui.screens.searchalltracks

import androidx.compose.runtime.DisposableEffectResult

class SearchAllTracksScreenSearchAllTracksScreenInvokeInlinedOnDisposeClosure1x1(private val viewModel: SearchAllTracksViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
