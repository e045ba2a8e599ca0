/*
 * Compose disposal result that tells the view model the screen is gone by calling
 * onScreenDisposed.
 */
package kz.meltetra.music.app.ui.screens.artistalltracks

import androidx.compose.runtime.DisposableEffectResult

class ArtistAllTracksScreenArtistAllTracksScreenInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: ArtistAllTracksViewModel
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.onScreenDisposed()
    }
}
