package kz.meltetra.music.app.ui.screens.selectartistssearch

import androidx.compose.runtime.DisposableEffectResult

// Notifies the view model when the screen leaves the composition.
class SelectArtistsSearchScreenSelectArtistsSearchScreenInvokeInlinedOnDisposeClosure1x1(
    private val viewModel: SelectArtistsSearchViewModel,
) : DisposableEffectResult {
    override fun dispose() = viewModel.onScreenDisposed()
}
