/*
 * Disposal callback for a Compose effect that tells the view model the screen is gone when the
 * effect leaves composition.
 */
package kz.meltetra.music.app.ui.screens.genrealltracks

import androidx.compose.runtime.DisposableEffectResult

class GenreAllTracksScreenGenreAllTracksScreenInvokeInlinedOnDisposeClosure1x1(private val viewModel: GenreAllTracksViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
