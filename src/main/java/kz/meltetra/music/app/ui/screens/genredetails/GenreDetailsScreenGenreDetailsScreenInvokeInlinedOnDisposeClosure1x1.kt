/*
 * Disposable-effect result that, when Compose disposes the effect, calls onScreenDisposed on the
 * held view model.
 */
package kz.meltetra.music.app.ui.screens.genredetails

import androidx.compose.runtime.DisposableEffectResult

class GenreDetailsScreenGenreDetailsScreenInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: GenreDetailsViewModel
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.onScreenDisposed()
    }

}
